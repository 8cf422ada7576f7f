package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 群发短信的联系人号码
 */
class SMSContactsPhoneInfo(
    var id: String? = null,         //客户id
    var stage: String? = null,      //跟进状态
    var contactsId: String? = null, //联系人id
    var name: String? = null,       //联系人名称
    var phone: String? = null       //手机号
) : BaseModel()
