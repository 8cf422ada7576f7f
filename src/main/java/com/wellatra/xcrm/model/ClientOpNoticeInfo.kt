package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 客户操作（放弃、转移、取消、分配）前的提示信息。
 * No field of it is read in this plug-in, so it declares none: a reply parsed into it keeps
 * none of its keys.
 */
class ClientOpNoticeInfo : BaseModel()
