package com.wellatra.xcrm.common.event

import com.wellatra.library.groups.common.rxbus.IRxBusEvent

/**
 * 刷新客户列表
 */
class RefreshClientListEvent(
    var stage: String? = null
) : IRxBusEvent
