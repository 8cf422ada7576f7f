/*
 * Debug output depends on the flag set by init, which starts false, so d, i and v stay silent
 * until init(true) is called. Every method falls back to the tag L when given none.
 */
package com.wellatra.library.groups.common.util

import android.util.Log

/**
 * 日志管理：d/i/v 只在 Debug 模式下输出；vEvent/eEvent 为业务事件日志，始终输出。
 */
object L {
    private const val DEFAULT_TAG = "L"

    /** SDK是否为Debug模式（日志开关）  */
    private var isDebug = false

    @JvmStatic
    fun init(isDebug: Boolean) {
        this.isDebug = isDebug
    }

    @JvmStatic
    fun isIsDebug(): Boolean = isDebug

    @JvmStatic
    fun d(msg: String?) = d(DEFAULT_TAG, msg)

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        // msg.toString() turns a null message into the text null, because Log rejects a null
        // message.
        if (isDebug) Log.d(tag ?: DEFAULT_TAG, msg.toString())
    }

    @JvmStatic
    fun i(msg: String?) = i(DEFAULT_TAG, msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        if (isDebug) Log.i(tag ?: DEFAULT_TAG, msg.toString())
    }

    @JvmStatic
    fun v(msg: String?) = v(DEFAULT_TAG, msg)

    @JvmStatic
    fun v(tag: String?, msg: String?) {
        if (isDebug) Log.v(tag ?: DEFAULT_TAG, msg.toString())
    }

    /** 业务事件日志（不受Debug开关影响）  */
    @JvmStatic
    fun vEvent(tag: String?, msg: String?) {
        Log.v(tag ?: DEFAULT_TAG, msg.toString())
    }

    /** 业务事件错误日志（不受Debug开关影响）  */
    @JvmStatic
    fun eEvent(tag: String?, msg: String?) {
        Log.e(tag ?: DEFAULT_TAG, msg.toString())
    }
}
