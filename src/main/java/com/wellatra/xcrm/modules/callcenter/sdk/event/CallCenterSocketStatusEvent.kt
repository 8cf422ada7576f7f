package com.wellatra.xcrm.modules.callcenter.sdk.event

import com.wellatra.library.groups.common.rxbus.IRxBusEvent

/**
 * 呼叫中心 WebSocket 连接状态事件，status 为 SocketClient 当前状态
 */
class CallCenterSocketStatusEvent(var status: Int) : IRxBusEvent
