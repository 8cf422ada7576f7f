/*
 * Helpers for code that may run as a Shadow plugin or on its own. isPluginMode probes once for the
 * ShadowApplication class, and getRId uses the answer to choose between the caller's resource id
 * and one from the real application context's package. The other getters read Shadow fields or
 * host classes by reflection and turn any failure into null, an empty string, -1 or false.
 */
package com.wellatra.library.groups.plugin.prepare

import com.tencent.shadow.core.runtime.ShadowApplication
import com.tencent.shadow.core.runtime.ShadowContext
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.AppUtils

/**
 * 插件资源协助工具
 */

object PluginUtil {

    /**
     * Computed once on first access and kept for the life of the process.
     */
    private val mainInProcess by lazy {
        return@lazy AppUtils.isMainInProcess()
    }

    fun isMainInProcess(): Boolean = mainInProcess

    private var sPluginMode: Boolean? = null
    fun isPluginMode(): Boolean {
        if (sPluginMode == null) {
            sPluginMode = try {
                // If this object has no class loader, false is returned without being cached.
                val classLoader = this.javaClass.classLoader ?: return false
                classLoader.loadClass("com.tencent.shadow.core.runtime.ShadowApplication")
                true
            } catch (e: Exception) {
                false
            }
        }
        return sPluginMode!!
    }

    /**
     * 业务名
     */
    private var businessName: String? = null

    fun getBusinessName(): String? {
        return businessName ?: invokeBusinessName()
    }

    /**
     * 从宿主获取业务名
     */
    private fun invokeBusinessName(): String? {
        var ret: String? = null
        val application = ApplicationWrapper.getAInstance().application
        val napplication = application as? ShadowApplication
        if (napplication != null) {
            try {
                // mBusinessName is declared on ShadowContext, so it is looked up there and read
                // from the application instance. Setting isAccessible lets a private field be
                // read.
                val businessNameField = ShadowContext::class.java.getDeclaredField("mBusinessName")
                businessNameField.isAccessible = true
                ret = businessNameField.get(napplication)?.toString()
            } catch (e: Throwable) {
                // ignore
            }
        }
        return ret
    }

    /**
     * partKey
     */
    private var pluginPartKey: String? = null

    fun getPluginPartKey(): String? {
        return pluginPartKey ?: invokePartKey()
    }

    /**
     * 从宿主获取 partKey
     */
    private fun invokePartKey(): String? {
        var ret: String? = null
        val application = ApplicationWrapper.getAInstance().application
        val napplication = application as? ShadowApplication
        if (napplication != null) {
            try {
                // Same reflection as for the business name, but on mPartKey. A non-Shadow
                // application or any failure yields null.
                val partKeyField = ShadowContext::class.java.getDeclaredField("mPartKey")
                partKeyField.isAccessible = true
                ret = partKeyField.get(napplication)?.toString()
            } catch (e: Throwable) {
                // ignore
            }
        }
        return ret
    }

    /**
     * 从宿主获取版本名
     */
    fun getAppVersionName(): String {
        val realApplicationContext = PrepareContext.getRealApplicationContext() ?: return ""
        val classLoader = realApplicationContext.classLoader
        val versionName = try {
            // The class is loaded through the real context's loader, and invoke(null) calls the
            // static no-argument getVersionName found there.
            classLoader.loadClass("com.wellatra.library.groups.common.util.AppUtils").getDeclaredMethod("getVersionName").invoke(null)
        } catch (e: Throwable) {
            null
        }
        return versionName?.toString() ?: ""
    }

    /**
     * 从宿主获取版本号
     */
    fun getAppVersionCode(): Int {
        val realApplicationContext = PrepareContext.getRealApplicationContext() ?: return -1
        val classLoader = realApplicationContext.classLoader
        val versionCode = try {
            classLoader.loadClass("com.wellatra.library.groups.common.util.AppUtils").getDeclaredMethod("getVersionCode").invoke(null)
        } catch (e: Throwable) {
            null
        }?.toString()?.toIntOrNull()
        return versionCode ?: -1
    }

    private var _isDebug: Boolean? = null
    fun isDebug(application: ShadowApplication? = null): Boolean {
        if (_isDebug == null) {
            // Only the first call's application argument matters, since the outcome, including
            // false from a failure, is cached.
            _isDebug = run {
                val realApplicationContext = (if (application == null) PrepareContext.getRealApplicationContext() else PrepareContext.getRealApplicationContext(application))
                        ?: return@run false
                try {
                    val realApplicationPackage = realApplicationContext.packageName
                    // Every .qa is removed from the package name, so com.example.app.qa loads
                    // com.example.app.BuildConfig.
                    val appClz = realApplicationContext.classLoader.loadClass(realApplicationPackage.replace(".qa", "") + ".BuildConfig")
                    // A non-Boolean DEBUG_MODE gives false, and a missing one throws and also ends
                    // as false.
                    return@run appClz?.getDeclaredField("DEBUG_MODE")?.get(null) as? Boolean ?: false
                } catch (e: Throwable) {
                    // ignore
                }
                false
            }
        }
        return _isDebug!!
    }

    fun getResMipmapId(name: String, defaultResId: Int): Int =
            getRId("mipmap", name, defaultResId)

    fun getResStyleId(name: String, defaultResId: Int): Int =
            getRId("style", name, defaultResId)

    private fun getRId(type: String, name: String, defaultResId: Int): Int {
        if (!isPluginMode()) {
            return defaultResId
        }
        val context = PrepareContext.getRealApplicationContext() ?: return defaultResId
        return try {
            // getIdentifier returns 0 for an unknown name, so the default is used. A name the host
            // package defines gives the host's id instead.
            val identifier = context.resources.getIdentifier(name, type, context.packageName)
            if (identifier <= 0) defaultResId else identifier
        } catch (e: Throwable) {
            defaultResId
        }

    }
}
