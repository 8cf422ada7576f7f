/*
 * Runs work on the main thread through one shared main-looper Handler that is created on first
 * use. removeCallbacks only cancels runnables still queued on that handler, whether from
 * postDelayed or from runOnUiThread called off the main thread.
 */
package com.wellatra.library.groups.common.util

import android.os.Handler
import android.os.Looper

/**
 * 主线程执行工具
 */
object UIOnMainThread {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** 在主线程执行：当前已是主线程则立即执行，否则投递到主线程  */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        // On the main thread the runnable runs before runOnUiThread returns, so removeCallbacks
        // cannot cancel it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    /** 延迟 delayMillis 毫秒后在主线程执行；runnable 为 null 时不做任何事  */
    @JvmStatic
    fun postDelayed(runnable: Runnable?, delayMillis: Int) {
        runnable ?: return
        mainHandler.postDelayed(runnable, delayMillis.toLong())
    }

    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }
}
