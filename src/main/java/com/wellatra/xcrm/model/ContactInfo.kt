package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 联系人信息（拨号、短信时选择的联系人）
 * title/msg 非空时，呼叫前先弹出风险提示
 */
class ContactInfo(
    var contactName: String? = null,   //联系人名称
    var contactSource: String? = null, //联系人来源
    var phone: String? = null,         //电话号码
    var id: String? = null,            //联系人id
    var roleName: String? = null,      //角色名称，有值时优先于来源展示
    var tag: MutableList<PhoneTagInfo>? = null, //号码标签
    var title: String? = null,         //风险提示标题
    var msg: String? = null            //风险提示内容
) : BaseModel()
