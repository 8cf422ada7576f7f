/*
 * Exercises recording upload for call records. pending() seeds the stub server's calls map with a
 * record waiting for its recording and returns the page's JSON for it. The test starts uploads
 * through page routes, a binder call and the auto-upload switch. await() polls, moving webEvent
 * messages into events on each pass, so event() can still match progress, end and error events
 * after they have been drained. A record counts as uploaded once the server's copy gains a
 * recordUrl.
 */
package com.wellatra.xcrm.modules.callcenter.web.action

import com.alibaba.fastjson.JSONObject
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.util.DeviceIdUtil
import com.wellatra.library.groups.common.util.FileUtil
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CallCenterV2UploadActionTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())
    private val calls = session.server.state.calls
    /**
     * Created up front so the test can write its recordings there.
     */
    private val dir = File(FileUtil.SDCARD, "Recordings").apply { mkdirs() }
    /**
     * Collects events across all await calls; drain empties the host's list, so they would
     * otherwise be lost.
     */
    private val events = mutableListOf<String>()

    private fun await(seconds: Int, done: () -> Boolean): Boolean {
        // Five 200 ms settles per second, so await(10) checks about 50 times over roughly 10 s;
        // the final done() also catches a result from the last settle.
        repeat(seconds * 5) {
            events += session.host.drain().filter { it.startsWith("webEvent ") }
            if (done()) return true
            session.settle(200)
        }
        return done()
    }

    /** A record the server holds, waiting for its recording; the JSON the page would send for it. */
    private fun pending(callId: String, file: File): String {
        // The server copy holds more than the page sends (userWid, iMEI from DeviceIdUtil,
        // recordUploadStatus); the returned JSON has only callId, deviceType and the path.
        calls[callId] = JSONObject().fluentPut("callId", callId).fluentPut("userWid", 3001L).fluentPut("iMEI", DeviceIdUtil.get())
            .fluentPut("deviceType", 6).fluentPut("nativeFullPath", file.absolutePath).fluentPut("recordUploadStatus", 2)
        return """{"callId":"$callId","deviceType":6,"nativeFullPath":"${file.absolutePath}"}"""
    }

    private fun uploaded(callId: String) = calls[callId]?.getString("recordUrl") != null

    /**
     * Matches by event name prefix, the callId as a JSON pair and an optional extra substring; the
     * default empty also matches any event.
     */
    private fun event(name: String, callId: String, also: String = "") = events.any { it.startsWith("webEvent $name ") && "\"callId\":\"$callId\"" in it && also in it }

    /** The page listens, uploads a chosen list and turns auto upload on and off; the host uploads a list through ICallCenterApi2. */
    @Test
    fun pageUploadsAndHearsProgressEndAndError() {
        // 4096 zero bytes give the upload a real file to send.
        val one = File(dir, "one.wav").apply { writeBytes(ByteArray(4096)) }
        session.route("/native-callcenter-upload-listener", """{"data":{"action":1}}""")
        // U-0 is unknown to the server: its report fails without stopping the others.
        val unknown = File(dir, "zero.wav").apply { writeBytes(ByteArray(4096)) }.absolutePath
        // Three records: U-0 is absent from calls, U-1 has a real file, and U-2 points at a file
        // that is never written.
        session.route("/native-callcenter-upload", """{"data":{"list":[{"callId":"U-0","nativeFullPath":"$unknown"},${pending("U-1", one)},${pending("U-2", File(dir, "missing.wav"))}]}}""")
        // The local file goes once the server has taken the report.
        assertTrue(await(10) { event("callcenter.upload.end", "U-1") && event("callcenter.upload.error", "U-2", "\"errorCode\":-2") && uploaded("U-1") && !one.exists() })
        assertTrue(event("callcenter.upload.progress", "U-1", "\"progress\":1"))

        // Over the binder the list arrives as JSON and is read back as call records.
        session.call("ICallCenterApi2.mutilUploadAssign", "[[${pending("U-3", File(dir, "three.wav").apply { writeText("x") })}]]")
        // The doubled brackets in that call are the argument array around the one list argument.
        assertTrue(await(10) { uploaded("U-3") })

        // Auto upload on the page's word: on takes the waiting record, off leaves the next one alone.
        pending("U-4", File(dir, "four.wav").apply { writeText("x") })
        // U-4 is seeded before auto upload is switched on, so turning it on must pick up a record
        // that is already waiting.
        session.route("/native-callcenter-auto-upload", """{"data":{"action":1}}""")
        assertTrue(await(10) { uploaded("U-4") })
        session.route("/native-callcenter-auto-upload", """{"data":{"action":0}}""")
        pending("U-5", File(dir, "five.wav").apply { writeText("x") })
        // Seven seconds pass with auto upload off; getValue throws if U-5 were missing, and its
        // recordUrl must still be absent.
        session.settle(7000)
        assertNull(calls.getValue("U-5").getString("recordUrl"))
    }
}
