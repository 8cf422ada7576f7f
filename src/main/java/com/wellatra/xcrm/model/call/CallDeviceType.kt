/*
 * Maps the integer dial types used in call parameters and records to named constants with a
 * Chinese description, and looks a constant up by its number.
 */
package com.wellatra.xcrm.model.call

/**
 * app呼叫时的拨号类型
 */
enum class CallDeviceType(var value: Int, var desc: String) {
    CALL_TYPE_PHONE(1, "智能手机"), CALL_TYPE_SMALL_PHONE(2, "智能手机"), CALL_TYPE_CLOUD_PHONE(3, "云呼叫"), CALL_TYPE_BOTH_WAY(4, "双向回呼"), CALL_TYPE_OPEN_API(5, "开放api"), CALL_TYPE_SIP(6, "sip线路");

    companion object {
        /**
         * Scans every constant in declaration order, so a number with no match, such as 9, returns
         * null.
         */
        fun get(value: Int): CallDeviceType? {
            for (tempType in CallDeviceType.values()) {
                if (value == tempType.value) {
                    return tempType
                }
            }
            return null
        }
    }


}
