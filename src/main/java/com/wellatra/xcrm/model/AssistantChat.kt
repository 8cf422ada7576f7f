package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * AI对话返回实体类
 */
class AssistantChat(
    var message: List<ChatMessage>? = null,
    var messageType: Int? = null
) : BaseModel()
