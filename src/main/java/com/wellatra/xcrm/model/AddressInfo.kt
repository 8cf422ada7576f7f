package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 省市 info
 * // 「cityId”: 110000, // 市ID
        “cityName”: "北京市", // 市名称
        “provinceId” 110000,// 省ID
        “provinceName”: "北京市"// 省名称
 */
data class AddressInfo(
    var cityId: Int? = null,
    var cityName: String? = null,
    var provinceId: Int? = null,
    var provinceName: String? = null,
) : BaseModel()
