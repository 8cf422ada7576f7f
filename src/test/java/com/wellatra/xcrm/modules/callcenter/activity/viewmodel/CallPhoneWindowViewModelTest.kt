/*
 * Drives the phone-call window through the host's router and checks what the window shows and what
 * it reports to the server. The init block lets start-up settle and then empties both the server
 * and host logs, so the later drains see only requests this test causes. route adds a fixed settle
 * after each navigation, and top reads the current top activity from the shared lifecycle tracker.
 * The routes run in a fixed order because each later step relies on the window that the second
 * route left open.
 */
package com.wellatra.xcrm.modules.callcenter.activity.viewmodel

import android.widget.TextView
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.activity.CallPhoneWindowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** One test a class: a later test's app would not see the screens the plug-in starts (it keeps the first app). */
@RunWith(RobolectricTestRunner::class)
class CallPhoneWindowViewModelTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())

    init {
        session.settle(300)
        session.server.drain()
        session.host.drain()
    }

    private fun route(path: String, param: String) {
        session.route(path, param)
        session.settle(800)
    }

    private fun top() = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()

    /**
     * A window without its call closes at once; a phone call (not cloud) places nothing and counts
     * locally; a second call to the open window arrives through onNewIntent and is reported, one
     * without a call id is ignored.
     */
    @Test
    fun windowFollowsItsCallsParam() {
        route("/callcenter/callphonewindow?from=nowhere", "{}")
        assertNull(top())
        route("/callcenter/callphonewindow", """{"phone":"13700000001","deviceType":1}""")
        val window = top() as CallPhoneWindowActivity
        assertTrue(window.findViewById<TextView>(R.id.timeTxtView).text.startsWith("正在呼叫...\n00:0"))
        // The drain comes back empty, so while the phone call (deviceType 1) is dialling it has
        // sent no request at all to the server.
        assertEquals(listOf<String>(), session.server.drain())

        route("/callcenter/callphonewindow", """{"phone":"13700000001","deviceType":1,"callId":"CX-2"}""")
        // The third route carries a callId to the window that is already open, and only then does
        // a direction report naming that id appear.
        assertTrue(session.awaitServer("callDirectionInsert").contains("\"callId\":\"CX-2\""))
        route("/callcenter/callphonewindow", """{"phone":"13700000001","deviceType":1,"callId":""}""")
        // An empty callId counts as no id, so no direction report follows. The assertSame below
        // shows that both later routes reached the same window instance instead of stacking a new
        // one.
        assertTrue(session.server.drain().none { "callDirectionInsert" in it })
        assertSame(window, top())
    }
}
