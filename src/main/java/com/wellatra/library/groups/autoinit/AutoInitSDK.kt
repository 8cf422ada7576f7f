/*
 * Keeps one process-wide list of IAutoInitApp objects, reached through getInstance; callers
 * register apps first, then call init to run each registered app's onInit in registration order.
 */
package com.wellatra.library.groups.autoinit

import com.wellatra.library.groups.autoinit.interfaces.IAutoInitApp

/** 自动初始化SDK */
class AutoInitSDK private constructor() {
    internal val autoInitAppList = mutableListOf<IAutoInitApp>()

    enum class Singleton {
        INSTANCE;

        /** 单例对象  */
        val autoInitSDK = AutoInitSDK()
    }

    /** APP注册  */
    fun registerApp(autoInitApp: IAutoInitApp) {
        // There is no duplicate check, so an app registered twice has its onInit run twice by
        // init.
        autoInitAppList.add(autoInitApp)
    }

    /** 初始化APP：所有注册的APP都执行 onInit 方法  */
    fun init() {
        for (autoInitApp in autoInitAppList) {
            autoInitApp.onInit()
        }
    }

    init {
        initApp()
    }

    /** 初始化APP  */
    private fun initApp() {

    }

    companion object {
        /** 获取单例对象  */
        @JvmStatic
        fun getInstance() = Singleton.INSTANCE.autoInitSDK
    }
}
