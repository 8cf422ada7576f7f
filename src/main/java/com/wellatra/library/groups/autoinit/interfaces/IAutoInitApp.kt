/*
 * Splits start-up work by process: onInit calls the main-process hook, the plugin-process hook, or
 * neither, and both hooks do nothing unless overridden.
 */
package com.wellatra.library.groups.autoinit.interfaces

import com.wellatra.library.groups.common.util.AppUtils

interface IAutoInitApp {

    /**
     * 初始化APP - 默认区分主进程、插件进程
     */
    fun onInit() {
        if (AppUtils.isMainInProcess()) {
            onInitInMainProcess()
        }
        // A null process name becomes empty, which never matches, so the plugin hook is skipped.
        if (AppUtils.getProcessName().orEmpty().endsWith(":plugin")) {
            onInitInPluginProcess()
        }
    }

    /**
     * 初始化操作在主进程时
     */
    fun onInitInMainProcess() {

    }

    /**
     * 初始化操作在插件进程时
     */
    fun onInitInPluginProcess() {

    }
}
