package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 消息的二级主体（Message.messageSecondLevelList 的元素）。
 * No field of it is read in this plug-in, so it declares none: a reply parsed into it keeps
 * none of its keys.
 */
class MsgSecondLevelInfo : BaseModel()
