package com.wellatra.xcrm.modules.callcenter.sdk.event

import com.wellatra.library.groups.common.rxbus.IRxBusEvent
import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterMsgInfo

/**
 * 呼叫中心 WebSocket 消息事件
 */
class CallCenterSocketMsgEvent(var info: CallCenterMsgInfo?) : IRxBusEvent
