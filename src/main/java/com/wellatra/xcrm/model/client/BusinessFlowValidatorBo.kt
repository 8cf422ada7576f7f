package com.wellatra.xcrm.model.client

import com.alibaba.fastjson.annotation.JSONField
import com.wellatra.xcrm.model.base.BaseModel

/**
 * 商机流程的验证结果
 */
class BusinessFlowValidatorBo(
    var message: String? = null,
    var clueIds: List<String>? = null,
    var customerIds: List<String>? = null,
    var contactsIds: List<String>? = null,
    var repeatRuleIds: List<Int>? = null,
    @JSONField(name = "isPhoneRule")
    var isPhoneRule: Int? = 0
) : BaseModel()
