/*
 * Watches the system call state for each instance and calls a callback once when a call ends.
 * registerPhoneEndStateEvent first releases any earlier listener and notes whether a call is
 * already in progress. It then builds, on the main thread, a PhoneStateListener that remembers any
 * non-idle state and calls back on the first idle after one. The listener, the bound lifecycle
 * owner and the observer are set and cleared only inside main-thread posts, and the owner's
 * ON_DESTROY calls release.
 */
package com.wellatra.xcrm.modules.callcenter.manager

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.wellatra.library.groups.common.ApplicationWrapper

/**
 * 电话状态（2.0）：每个实例单独监听系统通话状态，不经过 RxBus。
 * registerPhoneEndStateEvent 在通话结束回到空闲时回调一次。
 */
class PhoneStateV2Manager {

    private val telephonyManager: TelephonyManager? by lazy {
        ApplicationWrapper.getAInstance().application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private var phoneStateListener: PhoneStateListener? = null

    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Releases the listener when the bound owner is destroyed.
     */
    private val lifecycleObserver = GenericLifecycleObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            release()
        }
    }

    /**
     * 当前是否空闲（无通话）
     */
    val isPhoneStateIDLE: Boolean
        get() {
            // Unlike PhoneStateManager, a missing telephony service also counts as idle, since
            // there is no listener state to fall back on.
            return try {
                (telephonyManager?.callState ?: TelephonyManager.CALL_STATE_IDLE) == TelephonyManager.CALL_STATE_IDLE
            } catch (e: SecurityException) {
                // Without READ_PHONE_STATE the state cannot be read and counts as idle.
                true
            }
        }

    /**
     * 监听通话结束：通话中（响铃或摘机）之后回到空闲时回调一次
     *
     * @param lifecycleOwner 绑定生命周期，销毁时自动释放，为空则需 release
     * @param callback 通话结束回调（主线程）
     */
    fun registerPhoneEndStateEvent(lifecycleOwner: LifecycleOwner?, callback: () -> Unit) {
        // release only posts its cleanup, and that post is queued ahead of the one below, so it
        // removes the previous listener and observer before the new ones are stored.
        release()
        // A call in progress at registration counts, so an end reported by the first callback
        // is not missed.
        val inCall = !isPhoneStateIDLE
        mainHandler.post {
            val listener = object : PhoneStateListener() {
                private var hasCall = inCall
                // Limits the callback to once per registration: ringing, idle, off-hook, idle
                // calls it only at the first idle.
                private var isCalledBack = false

                override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                    super.onCallStateChanged(state, phoneNumber)
                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                        hasCall = true
                        return
                    }
                    if (hasCall && !isCalledBack) {
                        isCalledBack = true
                        callback.invoke()
                    }
                }
            }
            phoneStateListener = listener
            this.lifecycleOwner = lifecycleOwner
            lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
            try {
                telephonyManager?.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 释放：停止监听电话状态
     */
    fun release() {
        mainHandler.post {
            lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
            lifecycleOwner = null
            // With no listener registered there is nothing more to undo; the owner was already
            // cleared above.
            val listener = phoneStateListener ?: return@post
            phoneStateListener = null
            try {
                telephonyManager?.listen(listener, PhoneStateListener.LISTEN_NONE)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
