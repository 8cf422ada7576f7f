package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * mad 聊天信息.
 */
class ChatMessage(
    var menus: List<AssistantMessageMenus>? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var content: String? = null,
    var url: String? = null,
    var voiceLength: Int? = 0
) : BaseModel()
