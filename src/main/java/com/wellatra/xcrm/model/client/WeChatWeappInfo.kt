package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 企业微信会话存档的小程序消息体（WeChatProcessInfo.weapp）。
 * No field of it is read in this plug-in, so it declares none: a reply parsed into it keeps
 * none of its keys.
 */
class WeChatWeappInfo : BaseModel()
