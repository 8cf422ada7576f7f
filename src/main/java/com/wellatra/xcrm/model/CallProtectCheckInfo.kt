package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 呼叫前保护校验信息
 */
class CallProtectCheckInfo(
    var callOutFlag: Boolean? = null,  //是否可继续呼叫
    var returnCode: Int? = null,       //校验码（ 0：可呼出，-1：重保二次弹窗，1：重保三次弹窗，2：重保四次弹窗，3：拨号限制）
    var title: String? = null,         //弹窗标题
    var msg: String? = null            //弹窗内容
) : BaseModel()
