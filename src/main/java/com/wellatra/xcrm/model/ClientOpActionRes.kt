package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 客户操作（领取、放弃、转移、删除等）接口的结果。
 * No field of it is read in this plug-in, so it declares none: a reply parsed into it keeps
 * none of its keys.
 */
class ClientOpActionRes : BaseModel()
