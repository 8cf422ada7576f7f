/*
 * Places an outgoing SIP call through LinPhoneSDK and follows it through the call window. The
 * steps are the customer lookup filling the name and address, the far end answering, the direction
 * report, minimising to the floating view and reopening it, and hanging up. The test then checks
 * the saved record and its uploaded recording. top, status and lastRecord read the current
 * activity, its status text and the newest record the test server stored. status throws when no
 * activity is on top.
 */
package com.wellatra.xcrm.modules.callcenter.linphone.activity

import android.app.Activity
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.linphone.LinPhoneSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.linphone.core.SipNetwork
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSettings

/** The SIP call window: outgoing and incoming calls, answer, zoom to the bubble and back, the saved record. */
@RunWith(RobolectricTestRunner::class)
class SipCallActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = HostSession(app)

    private fun top() = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() as Activity?
    private fun status() = top()!!.findViewById<android.widget.TextView>(R.id.timeTxtView).text.toString()
    private fun lastRecord() = session.server.state.calls.values.last()

    @Test
    fun outgoingCallZoomsToTheBubbleAndSavesItsRecording() {
        session.initSip()
        // Overlay drawing is allowed before the call, so the later zoom leaves a floating view
        // that the test can click.
        ShadowSettings.setCanDrawOverlays(true)
        LinPhoneSDK.instance.callStart(CallPhoneInfo().apply { phone = "13911112222"; id = "B100"; stage = "customer" })
        fun text(id: Int) = top()?.findViewById<android.widget.TextView>(id)?.text.toString()
        // The lookup fills both fields after the window opens, so the test waits for them before
        // checking the status and fields.
        session.settleUntil { text(R.id.nameTxtView) == "Harbour Tea Co." && text(R.id.tvAddress) == "Beijing Beijing" }
        assertEquals("正在呼叫...", status())
        assertEquals("Harbour Tea Co.", text(R.id.nameTxtView))
        assertEquals("Beijing Beijing", text(R.id.tvAddress))
        SipNetwork.answer()
        // The settle of over two seconds after the answer is what lets the record's duration reach
        // at least 2, as checked below.
        session.settle(2200)
        assertTrue(session.awaitServer("callDirectionInsert").contains("\"callDirection\":1"))
        assertTrue(status(), status().startsWith("通话中...\n00:0"))

        session.click("zoomImageView")
        session.settle(800)
        // Zooming closes the window, leaving no activity on top, and clicking the floating view
        // brings a SipCallActivity back.
        assertNull(top())
        session.click("SipFloatingView")
        session.settle(300)
        assertTrue(top() is SipCallActivity)
        session.click("hangUpButton")
        session.settle(800)
        assertNull(top())
        // The record is saved only after the hang-up closes the window, so the test waits for that
        // request before reading lastRecord.
        session.awaitServer("/callCenter/receiveMobileCallRecord")
        val record = lastRecord()
        assertEquals(1, record.getIntValue("callDirection"))
        assertTrue(record.getIntValue("duration") >= 2)
        // The phone uploads the recording with the record (its user allows 4G/5G uploads).
        session.awaitServer("/callCenter/uploadMobileRecordNew")
        assertTrue(session.server.state.uploads.getValue(record.getString("recordUrl")).getLongValue("size") > 44)
    }
}
