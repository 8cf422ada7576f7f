/*
 * Checks the callsip action's warnings in one run: the missing microphone permission, low free
 * space and then no configured line. dialogTexts walks the latest dialog's views and joins the
 * visible TextView texts with "|", so one string comparison pins the whole dialog.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.Manifest.permission.RECORD_AUDIO
import android.app.Dialog
import android.os.Environment
import android.widget.TextView
import com.wellatra.hoststub.HostSession
import com.wellatra.xcrm.common.route.RoutePath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

/** The SIP call's warnings: the microphone tip, the free-space warning and the no-line dialog. */
@RunWith(RobolectricTestRunner::class)
class CallSipActionWarningsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = HostSession(app)

    private fun callSip(phone: String) {
        session.route(RoutePath.withParam("/action/callcenter/callsip", mapOf("phone" to phone, "sipPrefix" to "9")), "{}")
        session.settle(800)
    }

    private fun dialogTexts(): String {
        val d = ShadowDialog.getLatestDialog() as Dialog
        val out = mutableListOf<String>()
        fun walk(v: android.view.View) {
            // Hidden views and their children are skipped, so text that a dialog holds but does
            // not show never counts.
            if (v.visibility != android.view.View.VISIBLE) return
            if (v is TextView) out += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // The walk starts at the window's decor view, so titles and buttons are included in
        // view-tree order.
        walk(d.window!!.decorView)
        return out.joinToString("|")
    }

    @Test
    fun warnsOfLowSpaceAndOfaMissingLine() {
        // The dial pad is opened first so the SIP route has a screen to run on.
        session.route("/callcenter/calldial", "{}")
        session.settle(500)
        // No microphone: the permission tip, and no call.
        callSip("913911112222")
        assertTrue(dialogTexts().contains("麦克风"))
        ShadowDialog.getLatestDialog().dismiss()

        // Microphone allowed but 50 MiB free: the warning; "取消" still calls, here with no line.
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        // 12800 free blocks of 1 shl 20 bytes (1 MiB) each give 50 MiB, below the 100M named in
        // the warning.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 12800, 12800)
        callSip("913911112222")
        assertTrue(dialogTexts().contains("存储空间不足100M"))
        session.click("取消")
        // The no-line dialog appears only after the cancelled warning lets the call go on, so the
        // test waits for its text.
        session.settleUntil { "线路异常" in dialogTexts() }
        // The full joined string fixes both the texts and their order: title, message, then the
        // two buttons.
        assertEquals("温馨提示|线路异常，请重新设置|取消|去设置", dialogTexts())
    }
}
