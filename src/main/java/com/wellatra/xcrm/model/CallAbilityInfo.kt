package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 呼叫能力信息
 */
class CallAbilityInfo(
    var callAbilityFlag: Boolean? = null,
    var callFailedMessage: String? = null,

    // 点击软电话弹出框
    var hardPhoneLockTitle: String? = null,
    var leftBtn: AlertButtonOption? = null,
    var rightBtn: AlertButtonOption? = null,

    var bindCode: String? = null,       // 绑定码
    var midNumber: String? = null,     // 中间号
    var needCreateCallInfoFlag: Boolean? = false,
    // 呼叫失败原因类型
    var dotType: Int? = null,
    var needTip: Boolean? = false,
    var needToast: Boolean = false
) : BaseModel()
