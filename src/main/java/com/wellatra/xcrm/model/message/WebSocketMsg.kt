/*
 * Inherits every call parameter of CallPhoneParam and adds three socket fields, so one parsed
 * object can be passed wherever a CallPhoneParam is expected.
 */
package com.wellatra.xcrm.model.message

import com.wellatra.xcrm.model.call.CallPhoneParam

/**
 * Call data carried in the msg of a WebSocketMsgInfo (CORG, CEND, GETDEVICEINFO) and the route
 * parameter of a PC call: the call parameters plus the socket-only fields.
 */
class WebSocketMsg : CallPhoneParam() {
    var number: String? = null    //呼叫号码
    var success: String? = null   //是否呼出成功，"true"/"false"
    var deviceId: String? = null  //设备id
}
