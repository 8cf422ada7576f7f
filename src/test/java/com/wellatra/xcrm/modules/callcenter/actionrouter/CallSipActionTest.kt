/*
 * Runs the callsip action with SIP set up and the microphone permission granted. It then checks
 * that SipCallActivity is on top and that LinPhoneApp's current call goes to the number as it was
 * passed.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.Manifest.permission.RECORD_AUDIO
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.xcrm.common.route.RoutePath
import com.wellatra.xcrm.modules.callcenter.linphone.LinPhoneApp
import com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Microphone permission, free-space warning, then the SIP call through LinPhoneSDK. */
@RunWith(RobolectricTestRunner::class)
class CallSipActionTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = HostSession(app)

    private fun callSip(phone: String) {
        // phone and sipPrefix travel in the route path through RoutePath.withParam, and the body
        // param is empty. The number given to callSip already begins with the prefix 9.
        session.route(RoutePath.withParam("/action/callcenter/callsip", mapOf("phone" to phone, "sipPrefix" to "9")), "{}")
        session.settle(800)
    }

    @Test
    fun callsTheNumberWithItsPrefix() {
        // SIP is set up and the permission granted before routing, so the action takes its call
        // path rather than a warning.
        session.initSip()
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        callSip("913911112222")
        assertTrue(ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() is SipCallActivity)
        // The remote username equals the passed number, so the prefix 9 is not added a second
        // time.
        assertEquals("913911112222", LinPhoneApp.coreContext.core.currentCall.remoteAddress.username)
    }
}
