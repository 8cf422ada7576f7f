/*
 * Keeps one system call-state listener for the whole process and fans its changes out through
 * RxBus. getInstance returns the enum-held singleton. Each registerPhoneStateEvent adds a tagged
 * RxBus subscription and posts startListen, which creates the one PhoneStateListener if none
 * exists yet. The listener keeps lastState and posts a PhoneStateEvent only on a change, and each
 * subscription receives it on its own scheduler. release disposes every subscription and posts
 * stopListen; because start and stop go through the same main-thread handler, they run in the
 * order register and release were called.
 */
package com.wellatra.xcrm.modules.callcenter.manager

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.rxbus.IRxBusCallback
import com.wellatra.library.groups.common.rxbus.IRxBusEvent
import com.wellatra.library.groups.common.rxbus.RxBus
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

/**
 * 电话状态管理：通过 TelephonyManager 监听系统通话状态，状态变化以 PhoneStateEvent 发到 RxBus，
 * 由 registerPhoneStateEvent 注册的回调接收。release 后停止监听并取消全部回调。
 */
class PhoneStateManager private constructor() {

    companion object {
        @JvmStatic
        fun getInstance(): PhoneStateManager {
            // The enum instance is built on first access, so the manager is created once and
            // lazily, with no explicit locking.
            return Singleton.INSTANCE.phoneStateManager
        }
    }

    private enum class Singleton {
        INSTANCE;

        val phoneStateManager = PhoneStateManager()
    }

    /**
     * 电话状态事件，state 为 TelephonyManager.CALL_STATE_*
     */
    class PhoneStateEvent(var state: Int) : IRxBusEvent

    private val telephonyManager: TelephonyManager? by lazy {
        // The safe cast yields null when the service is missing; listen calls are then skipped and
        // isPhoneStateIDLE falls back to lastState.
        ApplicationWrapper.getAInstance().application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    /**
     * The listener is created and registered on the main thread, so its callbacks arrive there;
     * posting keeps register and release in call order.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private var phoneStateListener: PhoneStateListener? = null

    /**
     * Last state seen by the listener. It starts idle, so the idle state reported right after
     * registration is not taken as the end of a call.
     */
    @Volatile
    private var lastState = TelephonyManager.CALL_STATE_IDLE

    /**
     * One subscription per tag; registering again with the same tag replaces the earlier one.
     */
    private val disposableMap = HashMap<String?, Disposable>()

    /**
     * 当前是否空闲（无通话）
     */
    val isPhoneStateIDLE: Boolean
        get() {
            return try {
                (telephonyManager?.callState ?: lastState) == TelephonyManager.CALL_STATE_IDLE
            } catch (e: SecurityException) {
                // Newer systems need READ_PHONE_STATE for callState; the listener's state is used.
                lastState == TelephonyManager.CALL_STATE_IDLE
            }
        }

    /**
     * 注册电话状态监听
     *
     * @param lifecycleOwner 绑定生命周期，为空则需 release 取消
     * @param scheduler 回调线程
     * @param rxBusCallback 电话状态回调
     * @param tag 同一 tag 只保留最后一次注册
     */
    @Synchronized
    fun registerPhoneStateEvent(
        lifecycleOwner: LifecycleOwner?,
        scheduler: Scheduler,
        rxBusCallback: IRxBusCallback<PhoneStateEvent>,
        tag: String? = null
    ) {
        // The tag is the map key, null included, so registrations without a tag replace one
        // another: registering twice with no tag leaves only the second callback subscribed.
        disposableMap.remove(tag)?.dispose()
        disposableMap[tag] = RxBus.registerCommonBindLifecycleV2(
            PhoneStateEvent::class.java,
            lifecycleOwner,
            scheduler,
            rxBusCallback
        )
        // Posted on every registration, but startListen returns early while a listener exists, so
        // all subscriptions share one listener.
        mainHandler.post { startListen() }
    }

    /**
     * 释放：取消全部回调并停止监听电话状态
     */
    @Synchronized
    fun release() {
        for (disposable in disposableMap.values) {
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
        disposableMap.clear()
        mainHandler.post { stopListen() }
    }

    private fun startListen() {
        if (phoneStateListener != null) {
            return
        }
        val listener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                super.onCallStateChanged(state, phoneNumber)
                // Only changes are posted: idle is posted after ringing or off-hook, i.e. when
                // a call has ended.
                if (state == lastState) {
                    return
                }
                lastState = state
                RxBus.getInstance().post(PhoneStateEvent(state))
            }
        }
        try {
            telephonyManager?.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
            // Set only after listen returns normally, so if listen throws, phoneStateListener
            // stays null and the next registration tries again.
            phoneStateListener = listener
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun stopListen() {
        val listener = phoneStateListener ?: return
        phoneStateListener = null
        // Reset so a restart behaves like the first start. For example, if release comes while
        // ringing, lastState would stay ringing, and the idle reported after the next registration
        // would be posted as a call end.
        lastState = TelephonyManager.CALL_STATE_IDLE
        try {
            telephonyManager?.listen(listener, PhoneStateListener.LISTEN_NONE)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
