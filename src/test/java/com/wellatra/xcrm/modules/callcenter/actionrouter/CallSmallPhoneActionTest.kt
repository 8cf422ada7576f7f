/*
 * Exercises callsmallphone end to end against the stub server and the host socket. The server
 * state's calls and stage logs are cleared when the instance is built. The test then drives the
 * phone state step by step. An offhook call on another number gets the call refused. Once idle,
 * ACTION_CALL goes to the middle number. Offhook on that number yields hardCall,
 * callDirectionInsert and a CORG message. Idle again yields the stage log and a CEND message.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.ApplicationWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A small-number call dials the middle number, reports the call, and logs the stage when it ends. */
@RunWith(RobolectricTestRunner::class)
class CallSmallPhoneActionTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = HostSession(app)
    /**
     * Both stores are emptied so the single() calls below see only this test's entries.
     */
    private val state = session.server.state.also { it.calls.clear(); it.stageLogs.clear() }
    /**
     * The replace turns the raw string into one line, so the route step gets the whole param on
     * its single command line.
     */
    private val param = """{"phone":"02166667777","id":"K2","stage":"o_contacts","sourceId":"B100","sourceStage":"customer",
        "callId":"S-7","bindCode":"BC1","midNumber":"17000000001","deviceType":2,"appScene":"socket"}""".replace("\n", "")

    init {
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE)
        session.step("route /callcenter/calldial {}")
    }

    /** The dial pad the call is started from (CRMPhone dials from the top screen). */
    private val activity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()!!

    /**
     * Messages are filtered on cmd, and each msg field is itself a JSON string that is parsed on
     * its own.
     */
    private fun socket(cmd: String) = session.host.sentSocket.filter { it["cmd"] == cmd }.map { JSON.parseObject(it.getString("msg")) }

    /** The data of the requests the server received on [path]. */
    private fun sent(path: String) = session.server.requests.filter { it.path!!.endsWith("/$path") }
        .map { JSON.parseObject(it.body.clone().readUtf8()).getJSONObject("data") }

    private fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The do-while settles at least once before checking done, in 50 ms slices, for up to 10
        // s.
        do session.settle(50) while (!done() && System.currentTimeMillis() < end)
    }

    @Test
    fun dialsTheMiddleNumberReportsAndLogsTheContactsStage() {
        // While the phone is busy: refused, and the PC side is told.
        session.step("phone offhook 13800000005")
        session.step("route /action/callcenter/callsmallphone $param")
        assertEquals("正在通话中，请挂断后重试", ShadowToast.getTextOfLatestToast())
        // success is compared as the string "false", not a boolean.
        assertEquals("false", socket("CORG").single()["success"])
        // The refused call reached no server call entry.
        assertTrue(state.calls.isEmpty())

        session.step("phone idle")
        // The busy CORG is cleared so the later single() sees only the successful call's message.
        session.host.sentSocket.clear()
        session.step("route /action/callcenter/callsmallphone $param")
        // The dial is started for a result from the top activity, so it is read from that
        // activity's shadow.
        val dial = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(listOf(Intent.ACTION_CALL, "tel:17000000001"), listOf(dial.action, dial.dataString))
        session.step("phone offhook 17000000001")
        settleUntil { sent("hardCall").isNotEmpty() && sent("callDirectionInsert").isNotEmpty() }
        // hardCall carries midNumCall as boolean true, while callDirectionInsert below carries
        // callDirection as the number 1 and the real number rather than the middle one.
        assertEquals(listOf("S-7", "17000000001", true), sent("hardCall").single().let { listOf(it["callId"], it["midNumber"], it["midNumCall"]) })
        assertEquals(listOf("S-7", "02166667777", 1), sent("callDirectionInsert").single().let { listOf(it["callId"], it["phoneNumber"], it["callDirection"]) })
        assertEquals(listOf("true", "02166667777", "S-7"), socket("CORG").single().let { listOf(it["success"], it["number"], it["callId"]) })

        session.step("phone idle")
        settleUntil { state.stageLogs.isNotEmpty() }
        val log = state.stageLogs.single()
        // The log keeps the contact K2 as contactId and files the call under the source client
        // B100 with its stage customer, not under the contact's own o_contacts.
        assertEquals(listOf("S-7", "02166667777", "K2", "B100", "customer"), listOf("callId", "phoneNumber", "contactId", "id", "stage").map { log[it] })
        assertEquals("S-7", socket("CEND").single()["callId"])
    }
}
