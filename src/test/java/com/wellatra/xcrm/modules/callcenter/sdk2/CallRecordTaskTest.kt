/*
 * Tests the second SDK's call-record task. One test saves a finished call with its stage log and
 * uploads its recording. The other runs the automatic upload of records the server still lists as
 * pending. calls is the test server's record table keyed by callId, and entries written to it
 * directly act as server-side records. uploaded returns a record's recordUrl only when the server
 * also holds an upload under that key. recording writes a real WAV file into the Recordings folder
 * so the upload has audio to send.
 */
package com.wellatra.xcrm.modules.callcenter.sdk2

import com.alibaba.fastjson.JSONObject
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.util.DeviceIdUtil
import com.wellatra.library.groups.common.util.FileUtil
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.model.message.WebSocketMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CallRecordTaskTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())
    private val sdk = CallCenterSDK2.getInstance()
    private val calls = session.server.state.calls
    private val dir = File(FileUtil.SDCARD, "Recordings").apply { mkdirs() }

    /** A short WAV recording (8 kHz, 16-bit mono, silent). */
    private fun recording(name: String) = File(dir, name).apply {
        val data = 1600
        val h = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is 36 + data, which is the 44-byte header minus the 8 bytes of RIFF id and
        // size. The fmt chunk is 16 bytes: PCM format 1, one channel, 8000 Hz, a byte rate of
        // 16000 (8000 × 2), a block align of 2 and 16 bits.
        h.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(data)
        // The header is followed by 1600 zero bytes, which is 0.1 s of silence at 16000 bytes a
        // second.
        writeBytes(h.array() + ByteArray(data))
    }

    private fun uploaded(callId: String) = calls[callId]?.getString("recordUrl")?.takeIf { session.server.state.uploads.containsKey(it) }

    /** A finished call's record reaches the server with its stage log, then its recording is uploaded and reported. */
    @Test
    fun finishedCallIsSavedAndItsRecordingUploaded() {
        val file = recording("13800000001-1.wav")
        val record = CallRecordInfo(callId = "R-1", pid = 2001, userWid = 3001, callee = "13800000001", duration = 35,
            startTime = System.currentTimeMillis() - 40_000, deviceType = 6, nativeFullPath = file.absolutePath,
            recordUploadStatus = CallRecordInfo.CALL_RECORD_STATUS_RECORD_NOUPLOAD)
        val msg = WebSocketMsg().apply { callId = "R-1"; id = "B001"; stage = "private" }

        sdk.saveCallRecordInfo(record, msg)
        // The local recording is deleted once its upload is done, so the wait requires both the
        // upload and the missing file.
        assertTrue(session.settleUntil(100) { uploaded("R-1") != null && !file.exists() })
        assertEquals(35, calls.getValue("R-1").getIntValue("duration"))
        // The status goes from RECORD_NOUPLOAD to 4 after the recording is uploaded and reported.
        assertEquals(4, calls.getValue("R-1").getIntValue("recordUploadStatus"))
        assertTrue(session.server.state.stageLogs.any { it.getString("callId") == "R-1" && it.getString("phoneNumber") == "13800000001" })
    }

    /**
     * Auto upload takes the server's pending records page by page (five a page) and handles each:
     * uploads (an .mkv converted to MP3 first), reports a missing file, keeps a failed media upload
     * unreported and counts its path, and skips a path that failed more than three times.
     */
    @Test
    fun autoUploadHandlesEveryPendingRecord() {
        fun pending(callId: String, path: String) {
            // Each record uses this device's id from DeviceIdUtil and user 3001, so the SDK's
            // pending query can return it as this phone's record.
            calls[callId] = JSONObject().fluentPut("callId", callId).fluentPut("userWid", 3001L).fluentPut("iMEI", DeviceIdUtil.get())
                .fluentPut("callee", "13800000002").fluentPut("deviceType", 6).fluentPut("nativeFullPath", path).fluentPut("recordUploadStatus", 2)
        }
        val gone = File(dir, "gone.wav")
        val broken = File(dir, "broken.wav").apply { mkdirs() }   // not a file: the media centre upload fails
        val failedBefore = recording("failed-before.wav")
        // There are eight pending records in all, which at five a page takes two pages. good-3 is
        // an .mkv, so it goes through MP3 conversion.
        val good = (1..5).map { recording(if (it == 3) "good-$it.mkv" else "good-$it.wav") }
        pending("A-gone", gone.absolutePath)
        pending("A-broken", broken.absolutePath)
        good.forEachIndexed { i, f -> pending("A-good-$i", f.absolutePath) }
        pending("A-failed-before", failedBefore.absolutePath)
        // Four cached errors put failed-before past three failures, so auto upload skips it. Each
        // step waits for the count to reach n + 1 because caching the error completes
        // asynchronously.
        repeat(4) { n -> sdk.cacheErrorPath(failedBefore.absolutePath); assertTrue(session.settleUntil(20) { sdk.getPathErrorCount(failedBefore.absolutePath) == n + 1 }) }

        sdk.startAutoUpload()
        assertTrue(session.settleUntil(300) { good.indices.all { uploaded("A-good-$it") != null } && good.none { it.exists() } })
        sdk.stopAutoUpload()
        // The MP3 converted from good-3 is deleted after its upload as well, and the check below
        // shows it was uploaded under the .mp3 name.
        assertTrue(good.none { it.exists() } && !File(dir, "good-3.mp3").exists())
        assertTrue(session.server.state.uploads.values.any { it.getString("name") == "good-3.mp3" })
        assertEquals(CallRecordInfo.CALL_RECORD_STATUS_MATCH_ERROR, calls.getValue("A-gone").getIntValue("recordUploadStatus"))
        assertNull(calls.getValue("A-broken").getString("recordUrl"))
        // The failed media upload leaves the folder in place and raises its path's error count
        // instead of reporting the record.
        assertTrue(broken.exists() && sdk.getPathErrorCount(broken.absolutePath) >= 1)
        assertFalse(session.server.state.uploads.values.any { it.getString("name") == "failed-before.wav" })
        assertTrue(failedBefore.exists())
    }
}
