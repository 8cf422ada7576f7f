/*
 * Wraps a nullable list of ClientListItemInfo rows as one model.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClientListInfo(
    var list: List<ClientListItemInfo>? = null
) : BaseModel()
