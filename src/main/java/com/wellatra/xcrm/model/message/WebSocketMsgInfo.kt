/*
 * Describes a WebSocket message by command, text, ids and channel type; the companion names known
 * command strings and one message text.
 */
package com.wellatra.xcrm.model.message

import java.io.Serializable

class WebSocketMsgInfo (
    var cmd:String? = null,
    var msg:String? = null,
    var pid:Long? = null,
    var userWid:Long? = null,
    var channelType: Int? = null ) : Serializable {
    /**
     * Not a constructor parameter, so it can be set only after construction.
     */
    var systemParam: Any? =  null

    companion object {
        val CMD_CEND: String = "CEND"
        val CMD_CORG: String = "CORG"
        val CMD_HEARTBEAT: String = "HEARTBEAT"
        val CMD_LINK: String = "LINK"
        val CMD_GETDEVICEINFO: String = "GETDEVICEINFO"
        val  MSG_STILL_LOGIN: String = "stillLogin"
    }
}
