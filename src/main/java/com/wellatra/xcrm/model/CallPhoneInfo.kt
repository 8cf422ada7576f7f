/*
 * Extends CallPhoneParam with a call status, the contact's name and a floating-view flag; the
 * status uses the companion codes 0 outgoing, 1 incoming and 2 in a call.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.call.CallPhoneParam

/**
 * 通话信息
 */
class CallPhoneInfo : CallPhoneParam() {

    companion object {
        @JvmField
        val PHONE_STATUS_CALL_OUT: Int = 0                                      //打出
        @JvmField
        var PHONE_STATUS_CALL_IN: Int = 1                                       //打入
        const val PHONE_STATUS_CALLING: Int = 2                                 //正在通话
    }

    /**
     * Starts at 0, the outgoing code, until it is changed.
     */
    var phoneStatus: Int? = PHONE_STATUS_CALL_OUT                               //当前电话状态
    var contactName: String? = null                                             //电话联系人名称
    var fromFloatView: Boolean = false
}
