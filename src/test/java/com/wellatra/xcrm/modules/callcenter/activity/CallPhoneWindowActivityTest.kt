package com.wellatra.xcrm.modules.callcenter.activity

import android.widget.TextView
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.xcrm.modules.callcenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The cloud call window (alone in its class: the host data it changes is read by this JVM's first host only). */
@RunWith(RobolectricTestRunner::class)
class CallPhoneWindowActivityTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())

    /** The window places the cloud call, shows the masked number, name, state and timer, and hang-up ends it and closes the window; a later call to a number with separators stays connected. */
    @Test
    fun windowPlacesTheCloudCallAndHangsUp() {
        session.host.data["showPhone"] = false
        session.call("ICallCenterApi.init", "[]")
        session.awaitServer("/agent/queryState")

        session.route("/callcenter/callphonewindow", """{"phone":"13911112222","deviceType":3,"id":"B100","stage":"customer"}""")
        val call = session.awaitServer("/callCenter/agentMakeCall")
        assertTrue(call, call.contains("\"destinationNumber\":\"13911112222\"") && call.contains("\"agentId\":\"AG3001\"") && call.endsWith("-> ok"))
        val callId = Regex("CC\\d+").find(session.awaitServer("WS push to AG3001"))!!.value
        val report = session.awaitServer("/callCenter/callStatistics/callDirectionInsert")
        assertTrue(report, report.contains("\"callId\":\"$callId\"") && report.contains("\"callDirection\":1"))
        session.awaitServer("/privatesea/getBusinessName")
        session.settle(1500)
        val window = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() as CallPhoneWindowActivity
        fun text(id: Int) = window.findViewById<TextView>(id).text.toString()
        session.settleUntil { text(R.id.nameTxtView) == "Harbour Tea Co." }
        assertEquals("139****2222", text(R.id.tvDisplayPhone))
        assertEquals("Harbour Tea Co.", text(R.id.nameTxtView))
        assertTrue(text(R.id.timeTxtView), text(R.id.timeTxtView).matches(Regex("通话中...\n00:0[1-9]")))
        // The window's fragment manager begins a new transaction after the lifecycle's was committed.
        window.fragmentManager.beginTransaction().add(android.app.Fragment(), "note").commit()

        session.click("hangUpButton")
        session.awaitServer("/agent/hangup agentId=AG3001 hung up $callId")
        assertTrue(window.isFinishing)

        // A number stored with separators is dialled as its digits; the call the vendor reports
        // for them is this window's and stays connected until the user hangs up.
        session.route("/callcenter/callphonewindow", """{"phone":"021-6666-7777","deviceType":3,"id":"B100","stage":"customer"}""")
        session.awaitServer("\"destinationNumber\":\"02166667777\"")
        val second = Regex("CC\\d+").find(session.awaitServer("\"msgType\":\"PhoneStateAgentConnected\",\"callee\":\"02166667777\""))!!.value
        session.settle(1500)
        val next = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() as CallPhoneWindowActivity
        assertTrue(next !== window && !next.isFinishing)
        assertTrue(next.findViewById<TextView>(R.id.timeTxtView).text.startsWith("通话中..."))
        session.click("hangUpButton")
        session.awaitServer("/agent/hangup agentId=AG3001 hung up $second")
    }
}
