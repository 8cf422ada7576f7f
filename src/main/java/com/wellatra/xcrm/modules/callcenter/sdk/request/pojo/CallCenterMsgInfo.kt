/*
 * Holds one pushed call-center event: call id, agent state, both phone numbers, direction,
 * duration, number location and a playback address, all tagged by msgType. Every field is nullable
 * and defaults to null, so an event that lacks a value reads as null. The class is Serializable so
 * it can be written out and read back as a whole.
 */
package com.wellatra.xcrm.modules.callcenter.sdk.request.pojo

import java.io.Serializable

class CallCenterMsgInfo(
    //接通通话才有callId
    var callId: String? = null,
    //坐席状态
    var agentState: String? = null,
    //xcrm-于通话开始时
    //呼出时客户号码，呼入时OCCO号码
    var caller: String? = null,
    //呼入时客户号码，呼出时OCCO号码
    var callee: String? = null,
    //呼叫方向0-呼入，1-呼出
    var direction: String? = null,
    //停止通话，空表示为接通通话
    var duration: String? = null,
    //归属地城市，空表示1800外呼
    var numberCity: String? = null,
    //归属地省份，空表示1800外呼
    var numberProvice: String? = null,
    //播报地址
    var voiceAliyunUrl: String? = null,
    //消息类型，见下面定义
    var msgType: String? = null
) : Serializable {

    /**
     * These are plain vals rather than const, so Java callers reach them through the Companion
     * getters, and msgType is compared against them as strings.
     */
    companion object {
        /** 通话响铃 */
        val MSG_TYPE_PHONE_STATE_AGENT_RING: String = "PhoneStateAgentRing"
        /** 停止通话 */
        val MSG_TYPE_STOP_SERVICE: String = "StopService"
        /** 坐席状态变更为繁忙 */
        val MSG_TYPE_AGENT_STATE_BUSY: String = "AgentStateBusy"
        /** 接通通话 */
        val MSG_TYPE_PHONE_STATE_AGENT_CONNECTED: String = "PhoneStateAgentConnected"
        /** 接通通话 */
        val MSG_TYPE_PHONE_STATE_USER_CONNECTED: String = "PhoneStateUserConnected"
        /** 坐席状态变更为离线 */
        val MSG_TYPE_AGENT_STATE_LOGOUT: String = "AgentStateLogout"
        //重连服务器后，首次会收到上一通消息，其msgType为repeat
        val MSG_TYPE_REPEAT: String = "repeat"
    }
}
