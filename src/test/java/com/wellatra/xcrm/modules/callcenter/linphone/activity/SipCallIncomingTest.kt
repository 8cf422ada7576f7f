/*
 * Runs two incoming SIP calls in a row against one session. The first rings while no activity is
 * open, so it appears only as a notification, and its content intent opens the call window. The
 * caller's hang-up then closes the window, removes the notification and saves a record marked
 * unrecorded. The second call arrives while the dial page is open, so the window opens directly.
 * That call is answered, minimised and ended from the far end, and its record still reaches the
 * server with the caller number, direction 0 and an uploaded recording.
 */
package com.wellatra.xcrm.modules.callcenter.linphone.activity

import android.app.Activity
import android.app.NotificationManager
import android.view.View
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.modules.callcenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.linphone.core.SipNetwork
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** Incoming SIP calls: a notification in the background, else the window (kept through early media); a call ended while minimised still saves its record. */
@RunWith(RobolectricTestRunner::class)
class SipCallIncomingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = HostSession(app)

    private fun top() = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() as Activity?
    private fun status() = top()!!.findViewById<android.widget.TextView>(R.id.timeTxtView).text.toString()
    private fun lastRecord() = session.server.state.calls.values.last()

    @Test
    fun incomingCallsNotifyOrOpenAndAreSavedWhenMinimised() {
        session.initSip()
        // In the background: a notification, no window; tapped during early media, the window opens and stays.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        SipNetwork.incomingCall("13800000005")
        SipNetwork.earlyMedia()
        session.settle(300)
        assertNull(top())
        // single() also checks that exactly one notification was posted for the ringing call
        // before its intent is sent.
        notifications.allNotifications.single().contentIntent.send()
        session.settle(500)
        assertTrue(top() is SipCallActivity)
        assertEquals("等待接听...", status())
        // The caller gives up: the window closes; the missed call's record has no recording.
        SipNetwork.hangUp()
        session.settle(800)
        assertNull(top())
        // The notification count drops to zero when the call ends, not when the window opens.
        assertEquals(0, notifications.size())
        session.awaitServer("/callCenter/receiveMobileCallRecord")
        assertEquals(CallRecordInfo.CALL_RECORD_STATUS_UNRECORD, lastRecord().getIntValue("recordUploadStatus"))

        // In the foreground: the window opens and stays through early media; answer, zoom, the far end hangs up.
        session.route("/callcenter/calldial", "{}")
        session.settle(300)
        SipNetwork.incomingCall("13800000006")
        session.settle(500)
        SipNetwork.earlyMedia()
        session.settle(500)
        assertTrue(top() is SipCallActivity)
        assertEquals("等待接听...", status())
        // Overlay drawing is granted only here, so the first call's window ran without it, while
        // the zoom below has a floating view to go to.
        ShadowSettings.setCanDrawOverlays(true)
        session.click("answerButton")
        session.settle(1200)
        assertTrue(session.awaitServer("callDirectionInsert").contains("\"callDirection\":0"))
        // After the answer the answer button is gone, which shows the window switched to its
        // in-call layout.
        assertEquals(View.GONE, top()!!.findViewById<View>(R.id.answerButton).visibility)
        session.click("zoomImageView")
        session.settle(800)
        // The far end hangs up while the window is minimised, so the record has to be saved
        // without the window on top.
        SipNetwork.hangUp()
        session.awaitServer("/callCenter/receiveMobileCallRecord")
        val record = lastRecord()
        assertEquals("13800000006", record.getString("caller"))
        assertEquals(0, record.getIntValue("callDirection"))
        session.awaitServer("/callCenter/uploadMobileRecordNew")
        // The record's recordUrl must be a key in the server's uploads, which ties the uploaded
        // recording to this call.
        assertTrue(session.server.state.uploads.containsKey(record.getString("recordUrl")))
    }
}
