/*
 * Holds the module's ShadowApplication and its CommonActivityLifecycle in one shared instance.
 * init stores the application and registers a new lifecycle tracker with it, and any later call is
 * ignored. Callers must run init before reading application or commonActivityLifecycle, because
 * both are lateinit.
 */
package com.wellatra.library.groups.common

import com.tencent.shadow.core.runtime.ShadowApplication

/**
 * Comment: 模块APP封装
 */
class ApplicationWrapper private constructor() {
    /** 模块Application  */
    lateinit var application: ShadowApplication
        private set
    /** Activity生命周期管理  */
    lateinit var commonActivityLifecycle: CommonActivityLifecycle
        internal set
    /** Application是否已初始化  */
    var isInited = false
        private set

    fun init(application: ShadowApplication) {
        // Only the first call takes effect, so a later call passing a different application keeps
        // the first one.
        if (isInited) return
        isInited = true
        this.application = application
        //CommonActivityLifecycle
        if (::commonActivityLifecycle.isInitialized) {
            application.unregisterActivityLifecycleCallbacks(commonActivityLifecycle)
        }
        // The tracker is created only after the application is assigned, so it is registered on
        // the application that was just stored.
        commonActivityLifecycle = CommonActivityLifecycle()
        application.registerActivityLifecycleCallbacks(commonActivityLifecycle)
    }

    private enum class Singleton {
        INSTANCE;

        private val singleton = ApplicationWrapper()

        fun getInstance() = singleton
    }

    companion object {
        @JvmStatic
        fun getAInstance(): ApplicationWrapper = Singleton.INSTANCE.getInstance()

        @Deprecated("已过时,请替换方法", ReplaceWith("ApplicationWrapper.getAInstance().application"))
        @JvmStatic
        fun getInstance(): ShadowApplication = Singleton.INSTANCE.getInstance().application
    }
}
