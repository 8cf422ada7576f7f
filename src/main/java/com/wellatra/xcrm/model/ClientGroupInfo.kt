/*
 * Wraps a nullable list of ClientGroupItemInfo entries as one model.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClientGroupInfo(
    var customerGroupList: List<ClientGroupItemInfo>? = null
) : BaseModel()
