/*
 * Declares the crash reporting contract: attaching a JavaScript monitor to a web view, posting
 * caught throwables, and a deprecated log call.
 */
package com.wellatra.xcrm.dubbo.modules.main

/**
 * 上报crash
 */
interface ICrashReport {

    fun setJavascriptMonitor(webview: Any?)

    fun postCatchedException(e: Throwable)

    @Deprecated(message = "com.wellatra.xcrm.common.util.RemoteLogWrapper")
    fun log(
        tag: Any? = null,
        msg: String? = null
    )

}
