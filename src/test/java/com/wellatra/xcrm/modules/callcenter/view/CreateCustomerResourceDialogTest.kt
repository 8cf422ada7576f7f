package com.wellatra.xcrm.modules.callcenter.view

import android.app.Dialog
import com.alibaba.fastjson.JSONObject
import com.wellatra.hoststub.HostSession
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreateCustomerResourceDialogTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())

    /** The page's create dialog lists the server's options; a choice opens its page with the number; the new client returns to the page. */
    @Test
    fun pageCreatesAClientFromANumber() {
        session.step("route /callcenter/calldial {}")
        // Drains what opening the call page produced, so the single-match checks below see only
        // what the create flow sends.
        session.host.drain()
        // A harmless mistake: no number, no dialog and no answer.
        session.step("""route /native-callcenter-create-client-dialog {"data":{"phoneNumber":""}}""")
        // Null means no dialog was ever created in this test, not merely that one is hidden.
        assertTrue(ShadowDialog.getLatestDialog() == null)

        session.step("""route /native-callcenter-create-client-dialog {"data":{"phoneNumber":"13600000009"}}""")
        // Waits for the callTool request, whose answer holds the options the dialog lists, before
        // polling for the dialog.
        session.awaitServer("/fast/resource/callTool")
        session.settleUntil { ShadowDialog.getLatestDialog() != null }
        // The cast fails the test if the latest dialog is of another class.
        val dialog = ShadowDialog.getLatestDialog() as CreateCustomerResourceDialog
        assertTrue(dialog.isShowing)
        session.step("click Send SMS")
        // single throws unless exactly one host route arrived since the last drain, so the click
        // must open one page and no more.
        val route = session.host.drain().single { it.startsWith("host route") }
        assertTrue(route, route.contains("/sms/send") && route.contains("13600000009") && route.contains("callcenter"))
        assertTrue(!dialog.isShowing)

        // The host closes the SMS page with resultCode 1002; each extra goes into the result
        // intent as a string, and the call returns false when no page with a listener is open.
        assertTrue(session.host.activityResult(1002, JSONObject().fluentPut("id", "c-9").fluentPut("stage", "customer")))
        session.settle(300)
        val answer = session.host.drain().single { it.startsWith("callBackJs") }
        assertTrue(answer, answer.contains("c-9") && answer.contains("customer"))
    }
}
