/*
 * Holds three nullable region codes: areaCode, cityCode and proviceCode.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class AreaInfo(
    var areaCode: String? = null,
    var cityCode: String? = null,
    var proviceCode: String? = null
) : BaseModel()
