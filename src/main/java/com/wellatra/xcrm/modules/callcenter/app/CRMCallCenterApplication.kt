/*
 * Plugin application that is also its own lifecycle owner. On creation it first moves its registry
 * to the started state. It then initializes the common library, using PluginUtil's debug flag, and
 * the forwarding SDK. Next it installs the call-center activity lifecycle interceptor, and only
 * then runs auto-init, so auto-init finds the shared library and interceptor already set.
 */
package com.wellatra.xcrm.modules.callcenter.app

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.content.Context

import com.tencent.shadow.core.runtime.ShadowApplication
import com.wellatra.library.groups.autoinit.AutoInitSDK
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.CommonLibrary
import com.wellatra.library.groups.plugin.forward.PluginForwardSDK
import com.wellatra.library.groups.plugin.prepare.PluginUtil

class CRMCallCenterApplication : ShadowApplication(), LifecycleOwner {

    private val mLifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        dispatch(Lifecycle.Event.ON_CREATE)
        dispatch(Lifecycle.Event.ON_START)

        CommonLibrary.init(this, PluginUtil.isDebug(this))
        PluginForwardSDK.instance.init()

        // Replaces the shared interceptor, so top-context lookups from common code resolve through
        // PrepareContext.
        ApplicationWrapper.getAInstance().commonActivityLifecycle.commonActivityLifecycleInterceptor =
                CallCenterCommonActivityLifecycle()


        AutoInitSDK.getInstance().init()
    }


    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    private fun dispatch(event: Lifecycle.Event) {

        val lifecycle = lifecycle

        // The check passes only because getLifecycle returns the registry; if it returned another
        // type, dispatch would do nothing.
        if (lifecycle is LifecycleRegistry) {
            lifecycle.handleLifecycleEvent(event)
        }
    }
}
