/*
 * Checks the callphonedialog action: the dialog it shows for a client, a local call through
 * ACTION_CALL, and a cloud call that opens CallPhoneWindowActivity. What the plug-in starts is
 * known only from its printed output, so System.out is teed into printed. offer waits for the
 * combined count of dialogs and toasts to change, then returns the newest CallPhoneDialog that is
 * still showing.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import com.wellatra.hoststub.HostSession
import com.wellatra.xcrm.modules.callcenter.view.CallPhoneDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The client's contact from the server is offered; the local choice dials it, the cloud one opens the call window. */
@RunWith(RobolectricTestRunner::class)
class CallPhoneDialogActionTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())
    /** What the start prints (the screens and intents the plug-in started), still shown as it goes. */
    private val printed = ByteArrayOutputStream().also { out ->
        val shown = System.out
        // Every byte goes to the buffer and also to the original System.out, so the output still
        // appears while it is being recorded.
        System.setOut(PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) { out.write(b); shown.write(b) }
        }, true))
    }

    init {
        session.step("route /callcenter/calldial {}")
    }

    private fun offer(client: String): CallPhoneDialog? {
        // Dialogs and toasts both count as a response, so an unknown client, which only toasts,
        // still ends the wait.
        fun shown() = ShadowDialog.getShownDialogs().size + ShadowToast.shownToastCount()
        val before = shown()
        session.step("route /action/callcenter/callphonedialog $client")
        session.settleUntil(100) { shown() != before }
        // This is null when the action only showed a toast; the caller then asserts on the toast.
        return ShadowDialog.getShownDialogs().filterIsInstance<CallPhoneDialog>().lastOrNull { it.isShowing }
    }

    @Test
    fun offersTheClientsContactAndCallsItLocallyOrInTheCloud() {
        assertTrue(offer("""{"id":"B200","stage":"clue"}""")!!.cloudPhoneLinLay.isShown)
        session.step("click localPhoneLinLay")
        // The local call starts its intent only after the permission step.
        session.step("permission grant")
        assertTrue(printed.toString().contains("started intent android.intent.action.CALL tel:13700000000"))

        offer("""{"id":"B100","stage":"customer"}""")
        session.step("click cloudPhoneLinLay")
        assertTrue(printed.toString().contains("started screen CallPhoneWindowActivity {param={\"stage\":\"customer\",\"phone\":\"13911112222\",\"contactName\":\"Zhao Lei\""))
        // No printed output so far carries 13000000000, so neither call used that number.
        assertFalse(printed.toString().contains("13000000000"))

        // A client the server does not know: told, and no new offer.
        val shown = ShadowDialog.getShownDialogs().size
        offer("""{"id":"B999","stage":"customer"}""")
        assertEquals("客户不存在", ShadowToast.getTextOfLatestToast())
        // The dialog count is unchanged, so no new dialog was shown for B999.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
