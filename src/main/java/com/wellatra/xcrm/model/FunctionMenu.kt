package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 客户视图标签
 */
class FunctionMenu(
    var functionName: String? = null,
    var functionCode: String? = null,
    var isShow: Int? = null,
    var url: String? = null,
    var iconUrl: String? = null
) : BaseModel()
