package com.wellatra.xcrm.model.call

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 匹配到的线索，客户，联系人等信息
 */
class MatchBusinessInfo(
    var firstRowText: String? = null,

    var matchFlag: Boolean? = false

) : BaseModel()
