package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 列表添加（创建）入口信息（ClientBusinessObjInfo.addList 的元素）。
 * No field of it is read in this plug-in, so it declares none: a reply parsed into it keeps
 * none of its keys.
 */
class ClientAddOpInfo : BaseModel()
