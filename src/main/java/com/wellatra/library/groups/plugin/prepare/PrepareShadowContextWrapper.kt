/*
 * A ShadowContext over the given Context whose resources, class loader and assets come from the
 * ShadowApplication held by ApplicationWrapper. At construction it also copies the business name
 * and plugin part key from PluginUtil, plus that application's info, into the inherited fields.
 */
package com.wellatra.library.groups.plugin.prepare

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import com.tencent.shadow.core.runtime.ShadowApplication
import com.tencent.shadow.core.runtime.ShadowContext
import com.wellatra.library.groups.common.ApplicationWrapper

internal class PrepareShadowContextWrapper(context: Context) : ShadowContext(context, 0) {
    private var shadowApp: ShadowApplication

    init {
        // The application is read once, when the object is constructed.
        shadowApp = ApplicationWrapper.getAInstance().application
        businessName = PluginUtil.getBusinessName()
        pluginPartKey = PluginUtil.getPluginPartKey()
        applicationInfo = shadowApp.applicationInfo
        shadowApplication = shadowApp
    }

    /**
     * All three getters read from shadowApp rather than the base context.
     */
    override fun getResources(): Resources {
        return shadowApp.resources
    }

    override fun getClassLoader(): ClassLoader {
        return shadowApp.classLoader
    }

    override fun getAssets(): AssetManager {
        return shadowApp.assets
    }
}
