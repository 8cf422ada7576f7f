package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 *Describe 字段合格性校验
 */
class MultiplexGroupValidateInfo(
    var DPID: String? = null,
    var groupCode: String? = null,
    var list: List<MultiplexValidateInfo>? = null,
) : BaseModel() {
}
