/*
 * Checks callbothway and callopenapi against the stub server's state. Each call should leave an
 * entry with the callee, a toast and a stage-log row. route waits on a condition for up to 10 s.
 * With no condition it always waits the full 10 s, which the last test uses for calls that must
 * produce nothing.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import com.wellatra.hoststub.HostSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Two-way and open-API calls reach the server with the number, show its message, log the stage. */
@RunWith(RobolectricTestRunner::class)
class ServerCallActionsTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())
    /**
     * The calls and stage logs are emptied when the instance is built, so each test's single() and
     * size checks count only its own results.
     */
    private val state = session.server.state.also { it.calls.clear(); it.stageLogs.clear() }

    /** Routes the action and lets it run until [done] (or a little while when nothing is awaited). */
    private fun route(path: String, param: String, done: () -> Boolean = { false }) {
        session.route(path, param)
        val end = System.currentTimeMillis() + 10_000
        do session.settle(50) while (!done() && System.currentTimeMillis() < end)
    }

    @Test
    fun twoWayCallGoesOutWithTheNumber() {
        route("/action/callcenter/callbothway", """{"phone":"13911112222","id":"B100","stage":"customer"}""") {
            // The wait needs the stage log and an entry that carries both callDirection and
            // deviceType 11, not merely any entry.
            state.stageLogs.isNotEmpty() && state.calls.values.any { it["callDirection"] != null && it["deviceType"] == 11 }
        }
        val call = state.calls.values.single()
        assertEquals("13911112222", call["callee"])
        assertEquals("请接听来电，接通后将自动呼叫 13911112222", ShadowToast.getTextOfLatestToast())
        val log = state.stageLogs.single()
        // The two-way call's log also records the channel as sobot.
        assertEquals(listOf(call["callId"], "13911112222", "B100", "customer", "sobot"), listOf("callId", "phoneNumber", "id", "stage", "channel").map { log[it] })
    }

    @Test
    fun openApiCallGoesOutAndLogsTheContactUnderItsSource() {
        route("/action/callcenter/callopenapi", """{"phone":"02166667777","id":"K2","stage":"o_contacts","sourceId":"B100","sourceStage":"customer"}""") {
            state.stageLogs.isNotEmpty()
        }
        val call = state.calls.values.single()
        assertEquals("02166667777", call["callee"])
        assertEquals("已通过开放接口呼叫 02166667777", ShadowToast.getTextOfLatestToast())
        val log = state.stageLogs.single()
        assertEquals(listOf(call["callId"], "K2", "B100", "customer"), listOf("callId", "contactId", "id", "stage").map { log[it] })
    }

    @Test
    fun callsNeedANumberAndASignedInUserAndTheStageLogNeedsTheClient() {
        // An empty phone places no call.
        route("/action/callcenter/callbothway", """{"phone":"","id":"B100","stage":"customer"}""")
        // Without loginInfo the next call places nothing either.
        session.host.apis.loginInfo = null
        route("/action/callcenter/callopenapi", """{"phone":"13911112222","id":"B100","stage":"customer"}""")
        // Neither refused call reached the server, and each waited the full 10 s.
        assertEquals(0, state.calls.size)

        // loginInfo is restored from the host data before the calls that must succeed.
        session.host.apis.loginInfo = session.host.data.getJSONObject("loginInfo")
        // A call with no id or stage still goes out, but writes no stage log, which is why
        // stageLogs below holds only the contact's row.
        route("/action/callcenter/callopenapi", """{"phone":"13911112222"}""") { state.calls.isNotEmpty() }
        // A contact without both source fields keeps its own id and stage.
        route("/action/callcenter/callbothway", """{"phone":"02166667777","id":"K2","stage":"o_contacts","sourceId":"B100"}""") {
            state.stageLogs.isNotEmpty()
        }
        // The extra settle gives any late second log time to arrive before single() is checked.
        session.settle(500)
        assertEquals(2, state.calls.size)
        val log = state.stageLogs.single()
        // sourceId without sourceStage is ignored, so id and stage stay K2 and o_contacts.
        assertEquals(listOf("02166667777", "K2", "K2", "o_contacts"), listOf("phoneNumber", "contactId", "id", "stage").map { log[it] })
        assertNull(log["sourceStage"])
    }
}
