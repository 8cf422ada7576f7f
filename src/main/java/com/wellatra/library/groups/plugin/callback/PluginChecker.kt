/*
 * Detects whether the code runs inside the Shadow plugin runtime by probing for its application
 * class once and caching the answer, and classifies paths as plugin ones by substring match.
 */
package com.wellatra.library.groups.plugin.callback

/**
 * 插件主工程检查插件相关类
 */
object PluginChecker {

    private var sPluginMode: Boolean? = null

    fun isPluginMode(): Boolean {
        if (sPluginMode == null) {
            var result = false
            try {
                // A null class loader returns false without caching, so the probe runs again on
                // the next call.
                val cl = PluginChecker::class.java.classLoader ?: return false
                cl.loadClass("com.tencent.shadow.core.runtime.ShadowApplication")
                result = true
            } catch (e: Exception) {
            }
            sPluginMode = result
        }
        return sPluginMode!!
    }


    fun isPlugin(path:String?):Boolean{
        if(path.isNullOrEmpty()){
            return false
        }
        return path.contains("/plugin/")
            || path.contains(".plugintest2.")
            || path.contains("-callcenter-")
            || path.contains("/callcenter/")
            || path.contains(".callcenter.")
    }

}
