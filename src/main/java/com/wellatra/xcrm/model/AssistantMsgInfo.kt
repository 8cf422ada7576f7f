package com.wellatra.xcrm.model

/**
 *
 * @Description:图文消息Info
 */
class AssistantMsgInfo(var appIconUrl: String? = null,
                       var msgContent: String? = null,
                       var type: Int = 0,
                       var msgList: MutableList<AssistantMsgInfo>? = null
)
