/*
 * Types a number on the dial pad, deletes with short and long presses, and then calls. It checks
 * the formatted number in numTxtView and the phone sent in the checkAppCallAbility request.
 */
package com.wellatra.xcrm.modules.callcenter.activity

import android.app.Activity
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

/** The dial pad types, deletes (a held delete keeps deleting) and calls the number. */
@RunWith(RobolectricTestRunner::class)
class CallDialActivityTest {

    @Test
    fun typesDeletesAndCallsTheNumber() {
        val session = HostSession(RuntimeEnvironment.getApplication())
        session.route("/callcenter/calldial", "{}")
        session.settle(300)
        val activity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() as Activity
        val shown = activity.findViewById<TextView>(R.id.numTxtView)

        "139111122225".forEach { session.click(it.toString()); session.settle(30) }
        // Digits are grouped 3, 4 and the rest, so 12 digits show as "139 1111 22225".
        assertEquals("139 1111 22225", shown.text.toString())
        session.press("icon_callcenter_call_del", 100)
        // A touch in the grid's padding is on no key: nothing changes.
        session.press("gridView@2,2", 100)
        session.settle(30)
        // The one short delete removed exactly one digit (12 to 11), and the press in the padding
        // removed none.
        assertEquals("139 1111 2222", shown.text.toString())

        session.click("icon_callcenter_btn_accept")
        fun ability() = session.server.requests.firstOrNull { it.path!!.endsWith("/checkAppCallAbility") }?.body?.clone()?.readUtf8()
        session.settleUntil(30) { ability() != null }
        // The phone is sent without the display spaces.
        assertTrue(ability(), ability()!!.contains("\"phone\":\"13911112222\""))

        // A 1200 ms hold keeps deleting.
        session.press("icon_callcenter_call_del", 1200)
        session.settle(30)
        val left = shown.text.toString().replace(" ", "")
        // The check requires only that at least 3 of the 11 digits are gone and the rest is still
        // a prefix, so the exact repeat rate is not fixed.
        assertTrue(left, left.length <= 8 && "13911112222".startsWith(left))
    }
}
