package com.wellatra.xcrm.dubbo.modules.message

import com.wellatra.xcrm.model.message.WebSocketMsgInfo

/**
 * 聊天socket服务 接口
 */
interface ISocketApi {

    /**
     * 开启聊天socket服务
     */
    fun startWebSocket()

    /**
     * 断开聊天socket服务
     */
    fun stopWebSocket()
    /**
     * 强制重连
     */
    fun forceRetryConnSocket()
    /**
     * 发送前台切换消息
     */
    fun sendForegroundSocket()

    /**
     * 发送socket消息
     */
    fun sendSocket(msg: WebSocketMsgInfo): Boolean

    /**
     * 重发最后一条消息
     */
    fun reissueLastEndSocket(msg: WebSocketMsgInfo)

}
