/*
 * Gives the common activity lifecycle interceptor its top context from PrepareContext, which may
 * be null.
 */
package com.wellatra.xcrm.modules.callcenter.app

import android.content.Context

import com.wellatra.library.groups.plugin.forward.common.CommonActivityLifecycleInterceptor
import com.wellatra.library.groups.plugin.prepare.PrepareContext

class CallCenterCommonActivityLifecycle : CommonActivityLifecycleInterceptor() {

    override fun getTopContext(): Context? {
        return PrepareContext.getTopContext()
    }
}
