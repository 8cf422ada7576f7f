package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 商机来电弹窗
 */
data class CallLabelInfo(
    var phoneCountMessage: String? = null,
    var businessName: String? = null,
    var businessTagList: MutableList<LabelTagInfo>? = null,

    // 用以展示【是否办理其他业务】【是否办理手机新号】项
    var callPhoneFieldInfoBoList: MutableList<CallPhoneFieldInfo>? = null,

    var contactNumberInfoList: MutableList<ContactNumberInfo>? = null
): BaseModel()
