package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * AI对话列表
 */
class AssistantChatsInfo(var list: List<ChatInfo>? = null) : BaseModel()
