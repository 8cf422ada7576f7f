/*
 * Turns call-center WebSocket events into log lines and RxBus events. Open and failure callbacks
 * post the socket's current status. Text and binary frames both go to sendMsg, which parses them
 * into CallCenterMsgInfo. Some message types trigger SDK actions (accept, report, hang up) before
 * the message is posted as CallCenterSocketMsgEvent. Other messages are dropped without being
 * posted.
 */
package com.wellatra.xcrm.modules.callcenter.sdk.request.websocket

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.websocket.SocketClient
import com.wellatra.library.groups.websocket.listener.WsStatusListener
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.xcrm.modules.callcenter.activity.CallPhoneWindowActivity
import com.wellatra.xcrm.modules.callcenter.sdk.CallCenterSDK
import com.wellatra.xcrm.modules.callcenter.sdk.event.CallCenterSocketMsgEvent
import com.wellatra.xcrm.modules.callcenter.sdk.event.CallCenterSocketStatusEvent
import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterMsgInfo
import okhttp3.Response
import okio.ByteString

class CallCenterWsStatusListener : WsStatusListener() {

    override fun onOpen(response: Response?) {
        super.onOpen(response)
        CallCenterSDK.getInstance().log("呼叫中心WebSocket链接成功 ====>")
        // The event carries the status read from the default SocketClient at this moment, not a
        // fixed "open" value.
        RxBus.getInstance().post(CallCenterSocketStatusEvent(SocketClient.getDefault().currentStatus))
    }

    override fun onFailure(t: Throwable?, response: Response?) {
        super.onFailure(t, response)
        if (t != null) {
            t.printStackTrace()
        }
        CallCenterSDK.getInstance().log("呼叫中心WebSocket链接失败 ====>")
        // Failure posts the same kind of status event as open, so subscribers tell the two apart
        // only by the status they read.
        RxBus.getInstance().post(CallCenterSocketStatusEvent(SocketClient.getDefault().currentStatus))
    }

    override fun onClosing(code: Int, reason: String?) {
        super.onClosing(code, reason)
        CallCenterSDK.getInstance().log("呼叫中心WebSocket正在关闭 ====>code: $code  reason: $reason")
    }

    override fun onClosed(code: Int, reason: String?) {
        super.onClosed(code, reason)
        CallCenterSDK.getInstance().log("呼叫中心WebSocket已经关闭 ====>code: $code  reason: $reason")
    }

    override fun onMessage(text: String?) {
        super.onMessage(text)
        CallCenterSDK.getInstance().log("呼叫中心接收到消息 ====>text: $text")
        sendMsg(text)
    }

    override fun onMessage(bytes: ByteString?) {
        super.onMessage(bytes)
        val text = bytes?.utf8()
        CallCenterSDK.getInstance().log("呼叫中心接收到消息 ====>bytes: $text")
        // Binary frames are decoded as UTF-8 and then handled exactly like text frames; a null
        // ByteString yields null text and is dropped in sendMsg.
        sendMsg(text)
    }

    private fun sendMsg(text: String?) {
        // Null or empty payloads are ignored before parsing, so no event is posted for them.
        if (text.isNullOrEmpty()) return

        try {
            // Any parsing or handling exception is caught below and only printed, so a malformed
            // frame is silently skipped; a null parse result also posts nothing.
            val info = WJSON.parseObject(text, CallCenterMsgInfo::class.java)
            if (info != null) {
                when (info.msgType) {
                    CallCenterMsgInfo.MSG_TYPE_PHONE_STATE_AGENT_RING -> {
                        //振铃时按方向处理："1" 自动接听，"0" 上报外呼方向
                        when (info.direction) {
                            "1" -> {
                                CallCenterSDK.getInstance().accept()
                            }
                            "0" -> {
                                // Directions other than "1" and "0" take no action here, but the
                                // ring message is still posted below.
                                CallCenterSDK.getInstance().reportOutCallDirectionInsert(info.callId, null)
                            }
                            else -> {

                            }
                        }

                    }
                    CallCenterMsgInfo.MSG_TYPE_PHONE_STATE_AGENT_CONNECTED,
                    CallCenterMsgInfo.MSG_TYPE_STOP_SERVICE -> {
                        // For direction "1", when the call window is not the top activity, the
                        // call is hung up and the method returns, so subscribers never see this
                        // message. In every other case the message falls through to the post
                        // below.
                        if (info.direction == "1"
                                && ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() !is CallPhoneWindowActivity) {
                            //不在拨号状态界面，直接挂断
                            L.v("呼叫中心 外呼操作--不在拨号状态界面直接挂断...")
                            CallCenterSDK.getInstance().hangUp(info)
                            return
                        }
                    }
                    CallCenterMsgInfo.MSG_TYPE_REPEAT -> {
                        //重复呼叫消息不转发
                        return
                    }
                    else -> {

                    }
                }
                // Reached by all parsed messages except MSG_TYPE_REPEAT and the early hang-up
                // case, including ring messages after accept or report has been called.
                RxBus.getInstance().post(CallCenterSocketMsgEvent(info))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
