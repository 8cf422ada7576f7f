/*
 * Follows pccallphone from a PC request to a saved call record. The test drives the phone's call
 * state itself and reads the socket messages sent to the host as "cmd number success" strings. It
 * reads the first server request on a path as raw JSON. A busy phone is refused first. After idle,
 * the dial, offhook, a wait of over a second and idle produce CORG, callDirectionInsert, CEND and
 * receiveMobileCallRecord in turn.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.wellatra.hoststub.HostSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The phone dials for the PC, answers over the host socket and saves the call with its log row and recording. */
@RunWith(RobolectricTestRunner::class)
class PCCallPhoneActionTest {

    @Test
    fun dialsForThePcAndSavesTheRecordButNotWhileBusy() {
        val app = RuntimeEnvironment.getApplication()
        val session = HostSession(app)
        shadowOf(app).grantPermissions(CALL_PHONE, READ_CALL_LOG, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        session.route("/callcenter/calldial", "{}")
        session.settle(300)
        // For example, a message with cmd CORG and msg {"number":"13911112222","success":false}
        // becomes "CORG 13911112222 false"; missing fields become empty and trim drops the spaces
        // they leave.
        fun socket() = session.host.sentSocket.map { it.getString("cmd") + " " + JSON.parseObject(it.getString("msg")).let { m -> "${m["number"] ?: ""} ${m["success"] ?: ""}".trim() } }
        // The body is cloned before reading, so later calls can read the same request again.
        fun request(path: String) = session.server.requests.firstOrNull { it.path!!.endsWith(path) }?.body?.clone()?.readUtf8()
        val pcCall = """{"number":"13911112222","appScene":"socket"}"""

        // Another call holds the phone: refused, and the PC is told.
        session.phone("offhook", "02166667777")
        session.route("/action/callcenter/pccallphone", pcCall)
        session.settleUntil(60) { session.host.sentSocket.isNotEmpty() }
        assertEquals("正在通话中，请挂断后重试", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("CORG 13911112222 false"), socket())
        session.phone("idle", null)
        // The busy CORG is cleared, so the next socket() check sees only the second call's
        // message.
        session.host.sentSocket.clear()

        session.route("/action/callcenter/pccallphone", pcCall)
        session.settleUntil(60) { session.startedIntents.any { it.action == Intent.ACTION_CALL } }
        // last picks the newest ACTION_CALL in case several were started.
        assertEquals("tel:13911112222", session.startedIntents.last { it.action == Intent.ACTION_CALL }.data.toString())
        session.phone("offhook", "13911112222")
        session.settleUntil(60) { request("/callDirectionInsert") != null }
        assertEquals(listOf("CORG 13911112222 true"), socket())
        assertTrue(request("/callDirectionInsert")!!.contains("\"callDirection\":1"))
        // More than a second in the call gives a recorded duration of at least 1.
        session.settle(1100)
        session.phone("idle", null)
        session.settleUntil(60) { request("/receiveMobileCallRecord") != null }
        // CEND is the last socket message once the call has ended.
        assertEquals("CEND", session.host.sentSocket.last().getString("cmd"))
        val record = JSON.parseObject(request("/receiveMobileCallRecord")).getJSONObject("data")
        // The callee is the dialled number; the caller is the value the stub host supplies.
        assertEquals(listOf("13911112222", "13800000001"), listOf(record.getString("callee"), record.getString("caller")))
        assertTrue(record.getLongValue("duration") >= 1)
        // The recording path ends in Record/Call/, then the callee, an underscore, 14 digits and
        // .m4a.
        assertTrue(record.getString("nativeFullPath"), record.getString("nativeFullPath").matches(Regex(".*/Record/Call/13911112222_\\d{14}\\.m4a")))
    }
}
