/*
 * Pairs a title with a nullable list of ClientTopOpItemInfo entries.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClientTopOpInfo(
    var list: List<ClientTopOpItemInfo>? = null, //列表
    var title: String? = null, //标题
) : BaseModel()
