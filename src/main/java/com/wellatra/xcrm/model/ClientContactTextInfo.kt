package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 客户联系人文本信息
 */
class ClientContactTextInfo(
    var apiName: String? = null,            //字段描述名
    var content: String? = null,            //掩码动态展示
    var name: String? = null,               //名称
    var value: String? = null               //文本内容
) : BaseModel()
