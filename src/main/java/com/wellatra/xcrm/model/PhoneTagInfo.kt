package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 号码标签
 */
class PhoneTagInfo(
    var content: String? = null,         //标签内容（html）
    var backgroundColor: String? = null  //背景色，如 "#FF5A5A"
) : BaseModel()
