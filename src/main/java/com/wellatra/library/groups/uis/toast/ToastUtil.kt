/*
 * Shows short toasts from any thread. show and showCenter both go through the private show, which
 * drops a null context or empty text and lets onToastInterceptor take over. It then runs
 * showOnMain at once on the main thread, or posts it there from any other thread. showOnMain
 * cancels the toast still on screen, so rapid calls replace each other rather than queue, and
 * reports the Toast.show method to the interceptor before showing.
 */
package com.wellatra.library.groups.uis.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import com.wellatra.library.groups.common.ApplicationWrapper
import java.lang.reflect.Method

/**
 * Toast 工具：任意线程调用，在主线程显示；文本为空时不显示。
 * 设置了 [onToastInterceptor] 时每次显示前先问它，它返回 true 则由它处理、这里不再显示。
 */
object ToastUtil {

    /** 外部接管 Toast 显示  */
    @JvmStatic
    var onToastInterceptor: OnToastInterceptor? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** 当前显示中的 Toast，新的显示前取消它，避免排队  */
    private var currentToast: Toast? = null

    /** 底部短时 Toast  */
    @JvmStatic
    fun show(context: Context?, message: String?) {
        show(context, message, Toast.LENGTH_SHORT, -1)
    }

    /** 居中短时 Toast，使用模块 Application  */
    @JvmStatic
    fun showCenter(message: String?) {
        show(ApplicationWrapper.getAInstance().application, message, Toast.LENGTH_SHORT, Gravity.CENTER)
    }

    /**
     * @param gravity -1 表示系统默认位置
     */
    private fun show(context: Context?, message: String?, duration: Int, gravity: Int) {
        if (context == null || message.isNullOrEmpty()) return
        // The interceptor gets the caller's own context. A true answer skips the display entirely,
        // including the hook-log call.
        if (onToastInterceptor?.onToastBefore(context, message, duration, gravity) == true) return
        // The toast is built on the application context, so it holds that rather than a passed
        // Activity. The caller's context is the fallback when there is none.
        val appContext = context.applicationContext ?: context
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnMain(appContext, message, duration, gravity)
        } else {
            mainHandler.post { showOnMain(appContext, message, duration, gravity) }
        }
    }

    private fun showOnMain(context: Context, message: String, duration: Int, gravity: Int) {
        // currentToast is only read and written here, and this method only runs on the main
        // thread, so it needs no lock.
        currentToast?.cancel()
        val toast = Toast.makeText(context, message, duration)
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0)
        }
        currentToast = toast
        onToastInterceptor?.onToastHookLog(SHOW_METHOD)
        toast.show()
    }

    /** 记录给拦截器的被调用方法：Toast.show  */
    private val SHOW_METHOD: Method? by lazy {
        // Resolved once, on first use. If the lookup throws, the interceptor is handed null from
        // then on.
        try {
            Toast::class.java.getMethod("show")
        } catch (e: Throwable) {
            null
        }
    }

    interface OnToastInterceptor {
        /**
         * 显示前调用
         *
         * @return true 已由拦截器处理，不再显示
         */
        fun onToastBefore(context: Context?, message: String?, duration: Int, gravity: Int): Boolean

        /** Toast 即将以 method 显示时调用，供记录日志  */
        fun onToastHookLog(method: Method?)
    }
}
