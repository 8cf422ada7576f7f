/*
 * Tracks the module's activities through Shadow lifecycle callbacks. It keeps a creation-ordered
 * set of live activities, a count of alive activities (created, not destroyed) and a count of
 * active ones (started, not stopped). Start and stop callbacks call sendAppStatusEvent, which
 * posts FOREGROUND or BACKGROUND AppStatusEvents on RxBus. An optional interceptor can supply its
 * own counts and top Context, and the alive, foreground and background checks combine those counts
 * with the local ones.
 */
package com.wellatra.library.groups.common

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.shadow.core.runtime.ShadowActivityLifecycleCallbacks
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatus
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatusEvent

/**
 * Comment：模块内 Activity 生命周期管理
 */
class CommonActivityLifecycle : ShadowActivityLifecycleCallbacks {

    /** 模块内 Activity 栈  */
    val activityStackList = LinkedHashSet<ShadowActivity>()
    /** 模块内 Alive的Activity数量  */
    var mAliveActivityCount = 0
        private set
    /** 模块内 Active的Activity数量  */
    var mActiveActivityCount = 0
        private set
    /** 模块内 上一个Active-Stopped的Activity的类名  */
    private var lastActiveStoppedActivityClsName: String? = null

    /** 外部自规则生命周期  */
    var commonActivityLifecycleInterceptor: ICommonActivityLifecycleInterceptor? = null

    /** 获取模块内 最顶部（活跃）的Activity  */
    fun getTopActivity() = activityStackList.reversed().find { activity ->
        val isShow =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // The set keeps creation order, so reversing it scans newest-first; the first
                    // activity that is neither finishing nor destroyed is returned, or null if
                    // there is none.
                    !(activity.isFinishing || activity.isDestroyed)
                } else {
                    // isDestroyed only exists from API 17, so older devices check finishing alone.
                    !activity.isFinishing
                }
        isShow
    }

    /** 获取模块内 活跃的Context  */
    val topContext: Context? get() {
        return commonActivityLifecycleInterceptor?.getTopContext()
                ?: getTopActivity()
    }

    override fun onActivityCreated(activity: ShadowActivity, bundle: Bundle?) {
        //记录当前活跃的Activity
        activityStackList.add(activity)
        mAliveActivityCount++
    }

    override fun onActivityStarted(activity: ShadowActivity) {
        //改变前后台状态
        mActiveActivityCount++
        sendAppStatusEvent()
    }

    override fun onActivityStopped(activity: ShadowActivity) {
        //改变前后台状态
        lastActiveStoppedActivityClsName = activity::class.qualifiedName
        mActiveActivityCount--
        sendAppStatusEvent()
    }

    override fun onActivityDestroyed(activity: ShadowActivity) {
        //剔除当前活跃的Activity
        activityStackList.remove(activity)
        mAliveActivityCount--
        if (mAliveActivityCount <= 0) {
            // Once no activity is alive, the remembered class is dropped, so a later relaunch of
            // the module does not count as a return to the foreground.
            lastActiveStoppedActivityClsName = null
        }
    }

    override fun onActivitySaveInstanceState(activity: ShadowActivity, bundle: Bundle?) {
    }

    override fun onActivityPaused(activity: ShadowActivity) {
    }

    override fun onActivityResumed(activity: ShadowActivity) {
    }

    private fun sendAppStatusEvent() {
        if (isAppForeground()) {//前台
            // Example: A stops (active count 1 to 0, last class A, BACKGROUND posted), then A
            // restarts (0 to 1, top is A), so FOREGROUND is posted and the name is cleared. Going
            // from A to B instead starts B (count 2), then stops A (count 1, top B is not A), so
            // nothing is posted.
            if ((mActiveActivityCount == 1)
                    && (getTopActivity()?.let { activity ->
                        lastActiveStoppedActivityClsName == activity::class.qualifiedName
                    } == true)) {
                lastActiveStoppedActivityClsName = null
                RxBus.getInstance().post(AppStatusEvent(AppStatus.FOREGROUND))
            }
        } else if (isAppBackground()) {//后台
            if (mActiveActivityCount <= 0) {
                RxBus.getInstance().post(AppStatusEvent(AppStatus.BACKGROUND))
            }
        }
    }

    /** 模块 是否存活（被使用）  */
    fun isAppAlive(): Boolean {
        // Alive when either the interceptor's count or the local count is positive; with no
        // interceptor, or a null count, only the local count decides.
        return commonActivityLifecycleInterceptor?.aliveActivityCount()?.let { aliveActivityCount ->
            !(aliveActivityCount <= 0 && mAliveActivityCount <= 0)
        } ?: (mAliveActivityCount > 0)
    }

    /** 模块 是否处于前台  */
    fun isAppForeground(): Boolean {
        return commonActivityLifecycleInterceptor?.activeActivityCount()?.let { activeActivityCount ->
            !(activeActivityCount <= 0 && mActiveActivityCount <= 0)
        } ?: (mActiveActivityCount > 0)
    }

    /** 模块 是否处于后台  */
    fun isAppBackground(): Boolean {
        // Background only when both counts are zero or below; with no interceptor, or a null
        // count, only the local count decides.
        return commonActivityLifecycleInterceptor?.activeActivityCount()?.let { activeActivityCount ->
            !(activeActivityCount > 0 || mActiveActivityCount > 0)
        } ?: (mActiveActivityCount <= 0)
    }

    interface ICommonActivityLifecycleInterceptor {
        /** 模块 Alive的Activity数量  */
        fun aliveActivityCount(): Int? {
            return null
        }

        /** 模块 Active的Activity数量  */
        fun activeActivityCount(): Int? {
            return null
        }

        /** 获取模块内 活跃的Context  */
        fun getTopContext(): Context? {
            return null
        }
    }
}
