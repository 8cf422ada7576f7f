/*
 * Tests the second call-center SDK: its init and release from the host, the search for the
 * call-recording folder among the server's default paths, and the matching of recording files to a
 * call. callbacks reads the network callbacks registered with the shadow ConnectivityManager,
 * which is how the test sees the SDK register and unregister. grantStorage grants the call and
 * storage permissions that the folder search checks for. Folders are created under
 * FileUtil.SDCARD, but getRecordDirPath returns them in the form of the server's path list.
 */
package com.wellatra.xcrm.modules.callcenter.sdk2

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.net.ConnectivityManager
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.common.util.FileUtil
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CallCenterSDK2Test {

    private val app = RuntimeEnvironment.getApplication()
    private val session = HostSession(app)
    private val sdk = CallCenterSDK2.getInstance()
    private val callbacks get() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks

    private fun grantStorage() = shadowOf(app).grantPermissions(CALL_PHONE, READ_CALL_LOG, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

    /** The host starts call-center 2.0 and stops it; an in-plug-in caller gets init's callback. */
    @Test
    fun initFindsTheRecordingFolderStartsTheSipEngineAndAnswers() {
        grantStorage()
        // The second of the server's default paths exists on this phone, with a recording uploaded before.
        val done = File(FileUtil.SDCARD, "/sdcard/MIUI/sound_recorder/call_rec/13800000001.wav").apply { parentFile!!.mkdirs(); writeText("x") }
        // The stored map marks this file as already uploaded. Once the cache loads,
        // tryFindRecordFile returns an empty list even for the matching number and a start time of
        // 0.
        BaseSP().store("__CallRecordUploadPath-10001__", """{"${done.absolutePath}":"${done.absolutePath}"}""")

        session.call("ICallCenterApi2.init", "[]")
        assertTrue(session.settleUntil { sdk.getRecordDirPath() == "/sdcard/MIUI/sound_recorder/call_rec" })
        val sent = session.server.drain()
        assertTrue(sent.toString(), sent.any { "/callCenter/getDefaultPath" in it } && sent.any { "/callCenter/appSip/get" in it })
        // Init registers the SDK itself as a network callback, and release must leave the list
        // empty again.
        assertTrue(callbacks.contains(sdk))
        assertTrue(session.host.drain().contains("host api ISocketApi.startWebSocket()"))
        // Waiting for the empty result is also how the test waits for the upload cache to load
        // from SP.
        assertTrue("upload cache loaded", session.settleUntil { sdk.tryFindRecordFile("13800000001", 0) == emptyList<String>() })

        // Callbacks do not cross the binder; a caller inside the plug-in gets its answer.
        var answered = 0
        // This call goes through DubboAdapter inside the plug-in, so the lambda is invoked. The
        // host's call at the top passed no callback.
        DubboAdapter.get(ICallCenterApi2::class.java).init { answered++ }
        assertTrue(session.settleUntil { answered == 1 })

        session.call("ICallCenterApi2.release", "[]")
        assertTrue(callbacks.isEmpty())
        assertTrue(session.host.drain().contains("host api ISocketApi.stopWebSocket()"))
    }

    /** With storage permission the first existing folder of the server's list is kept until it disappears. */
    @Test
    fun recordingFolderIsKeptUntilItDisappears() {
        session.call("ICallCenterApi2.init", "[]")
        // The default path list is stored by init, and the folder search below needs it.
        assertTrue(session.settleUntil { BaseSP().getString("__callcenter_default_path_list__") != null })
        val first = File(FileUtil.SDCARD, "/sdcard/Recordings/Call")
        val second = File(FileUtil.SDCARD, "/sdcard/MIUI/sound_recorder/call_rec").apply { mkdirs() }
        assertFalse("no storage permission, no search", sdk.findRecordDirPath())

        grantStorage()
        assertTrue(sdk.findRecordDirPath())
        assertEquals("/sdcard/MIUI/sound_recorder/call_rec", sdk.getRecordDirPath())
        first.mkdirs()
        // Creating the first folder later does not change the choice, because the folder already
        // kept still exists.
        assertTrue(sdk.findRecordDirPath())
        assertEquals("/sdcard/MIUI/sound_recorder/call_rec", sdk.getRecordDirPath())
        second.deleteRecursively()
        assertTrue(sdk.findRecordDirPath())
        // Only after the kept folder is deleted does the search move on to the first existing path
        // in the list.
        assertEquals("/sdcard/Recordings/Call", sdk.getRecordDirPath())
    }

    /** A recording matches when it is newer than the call start, names the number and was not uploaded already. */
    @Test
    fun recordingFilesAreMatchedByNumberTimeAndUploadCache() {
        val dir = File(FileUtil.SDCARD, "Matched").apply { mkdirs() }
        BaseSP().store("call_record_path", """{"path":"Matched"}""")
        val start = System.currentTimeMillis() - 60_000
        fun file(name: String, modified: Long) = File(dir, name).apply { writeText("x"); setLastModified(modified) }
        val fresh = file("13800000001-a.wav", start + 10_000)
        val uploaded = file("13800000001-b.wav", start + 20_000)
        file("13800000001-old.wav", start - 10_000)
        file("13900000002-c.wav", start + 10_000)
        sdk.cachePath(uploaded.absolutePath)
        // Of the four files only fresh matches. uploaded is in the upload cache, the old file was
        // modified ten seconds before the start, and the last one names a different number.
        assertTrue(session.settleUntil { sdk.tryFindRecordFile("13800000001", start) == listOf(fresh.absolutePath) })
    }
}
