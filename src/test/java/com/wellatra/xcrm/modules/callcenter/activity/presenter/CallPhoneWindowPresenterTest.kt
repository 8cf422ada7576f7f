/*
 * Drives CallPhoneWindowActivity's create-or-follow button for a number with no client, then for
 * the client created from it. The first click loads the server's callTool resource and shows a
 * dialog whose Send SMS choice routes to the host. An activity result with request code 1002 then
 * hands back the new client, whose name the window looks up. The second click routes to the host's
 * follow page with the client id and the number.
 */
package com.wellatra.xcrm.modules.callcenter.activity.presenter

import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.activity.CallPhoneWindowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** One test a class: a later test's app would not see the screens the plug-in starts (it keeps the first app). */
@RunWith(RobolectricTestRunner::class)
class CallPhoneWindowPresenterTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())

    /**
     * Startup output is drained from both the server and the host, so the single() calls below see
     * only this test's routes.
     */
    init {
        session.settle(300)
        session.server.drain()
        session.host.drain()
    }

    private fun route(path: String, param: String) {
        session.route(path, param)
        // Each route is followed by a fixed 800 ms settle.
        session.settle(800)
    }

    private fun top() = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()

    /** Create-or-follow: unmatched, the create dialog's choice returns the new client, whose name shows; matched, the host's follow page opens. */
    @Test
    fun createOrFollowCreatesTheClientThenFollowsIt() {
        // No id or stage is passed, so the number matches no client.
        route("/callcenter/callphonewindow", """{"phone":"13700000003","deviceType":1}""")
        val window = top() as CallPhoneWindowActivity
        session.step("click ivCreateOrFollow")
        session.awaitServer("/fast/resource/callTool")
        session.settleUntil { session.dialogTexts()?.contains("Send SMS") == true }
        session.step("click Send SMS")
        // single() requires exactly one host route from the SMS choice.
        val route = session.host.drain().single { it.startsWith("host route") }
        assertTrue(route, route.contains("/sms/send") && route.contains("13700000003") && route.contains("callcenter"))

        // The result carries the new client's id and stage; assertTrue requires the host to report
        // it as handled.
        assertTrue(session.host.activityResult(1002, JSONObject().fluentPut("id", "B200").fluentPut("stage", "clue")))
        // The window looks up the new client's name by stage and id.
        session.awaitServer("/privatesea/getBusinessName {\"stage\":\"clue\",\"objectKey\":[\"B200\"]}")
        session.settleUntil { window.findViewById<TextView>(R.id.nameTxtView).text.toString() == "Northwind Bikes" }
        assertEquals("Northwind Bikes", window.findViewById<TextView>(R.id.nameTxtView).text.toString())

        session.step("click ivCreateOrFollow")
        val follow = session.host.drain().single { it.startsWith("host route") }
        // Once the window has a client, the same button opens the follow page with that client's
        // id and the call's number.
        assertTrue(follow, follow.contains("/client/private/createfollow") && follow.contains("B200") && follow.contains("13700000003"))
        window.finish()
    }
}
