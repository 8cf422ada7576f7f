/*
 * Drives a SIM call from the callout action route with deviceType 1, an id and a stage. It waits
 * for the dialog offering 去设置, clicks it, grants the pending permission request and checks the
 * ACTION_CALL intent. It then reports offhook, waits, reports idle and checks the server's single
 * stage log. It also checks the two refresh events the host received. No prefix is set up here,
 * and the number is dialed unchanged.
 */
package com.wellatra.xcrm.common.util

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.READ_PHONE_STATE
import android.content.ComponentName
import android.content.Intent
import android.os.Parcelable
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.phonesdk.PhoneSDK
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

/** The phone's own SIM call from a host page (no plug-in screen on top), from the dispatcher to the stage log when the phone goes idle. */
@RunWith(RobolectricTestRunner::class)
class CRMPhoneTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = HostSession(app)

    /**
     * Returns the last started intent with ACTION_CALL, or null if none has been started.
     */
    private fun lastCall(): Intent? = session.startedIntents.lastOrNull { it.action == Intent.ACTION_CALL }

    @Test
    fun simCallEndsWithTheStageLog() {
        session.route("/action/callcenter/callout", """{"phone":"13911112222","deviceType":1,"id":"B100","stage":"customer"}""")
        // Waits for the dialog with the 去设置 button. After the click, the pending permission
        // request is granted.
        session.settleUntil { session.dialogTexts()?.contains("去设置") == true }
        session.click("去设置")
        session.settle(200)
        session.permission("grant")
        session.settleUntil { lastCall() != null }
        assertEquals("tel:13911112222", lastCall()!!.data.toString())

        session.phone("offhook", "13911112222")
        session.settle(600)
        session.phone("idle", null)
        // Waits for both the stage log and at least two host posts, since they need not arrive in
        // the same step.
        session.settleUntil { session.server.state.stageLogs.isNotEmpty() && session.host.posted.size >= 2 }
        val log = session.server.state.stageLogs.single()
        // There must be exactly one log. It carries the route's id and stage, the content 手动拨打电话:
        // followed by the number, and the channel system.
        assertEquals(listOf("B100", "customer", "手动拨打电话:13911112222", "system"), listOf("id", "stage", "content", "channel").map { log.getString(it) })
        // The host posts must include a client list refresh carrying the stage and a page detail
        // refresh carrying the id. The full posted list serves as the failure message.
        assertTrue(session.host.posted.toString(), session.host.posted.any { it.contains("RefreshClientListEvent {\"stage\":\"customer\"}") } && session.host.posted.any { it.contains("RefreshPageDetailEvent {\"id\":\"B100\"}") })
    }
}
