package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 呼叫电话字段信息
 */
data class CallPhoneFieldInfo(
    var fieldOrContactName: String? = null,                                       //字段名称或联系人姓名
    var objectId: String? = null,                                                 //呼叫的电话业务标识 id
    var phoneNumber: String? = null,                                              //电话号码
    var protectTagList: MutableList<LabelTagInfo>? = null                                  //电话标签
) : BaseModel()
