package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 省市区 selectInfo
 */
data class AddressAreaInfo(
    var areaCode: String? = null,
    var areaName: String? = null,
    var id: Int? = null,
    var levelType: Int? = null,
    var parentCode: String? = null,
) : BaseModel()
