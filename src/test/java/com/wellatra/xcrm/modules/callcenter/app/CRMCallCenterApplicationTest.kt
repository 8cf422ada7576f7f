/*
 * Checks the plug-in application after the host has started it under Robolectric. Its lifecycle
 * must be at least STARTED, and it must be the application that ApplicationWrapper holds. The SP
 * and activity-lifecycle interceptors must be the plug-in's own. Creating a HostSession afterwards
 * must leave exactly one messenger client registered with PluginForwardSDK.
 */
package com.wellatra.xcrm.modules.callcenter.app

import android.arch.lifecycle.Lifecycle
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.plugin.forward.PluginForwardSDK
import com.wellatra.library.groups.plugin.forward.sp.SPInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The host creates the plug-in application, binds ForwardService and registers. */
@RunWith(RobolectricTestRunner::class)
class CRMCallCenterApplicationTest {

    @Test
    fun startsUnderTheHostAndRegistersItsMessenger() {
        val app = RuntimeEnvironment.getApplication() as CRMCallCenterApplication
        assertTrue(app.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
        assertSame(app, ApplicationWrapper.getAInstance().application)
        assertTrue(BaseSP.ispInterceptor is SPInterceptor)
        assertTrue(ApplicationWrapper.getAInstance().commonActivityLifecycle.commonActivityLifecycleInterceptor is CallCenterCommonActivityLifecycle)

        HostSession(app)
        // The check is for exactly one client, so a registration repeated by the session's binding
        // would fail here.
        assertEquals(1, PluginForwardSDK.instance.messengerClientList.size)
    }
}
