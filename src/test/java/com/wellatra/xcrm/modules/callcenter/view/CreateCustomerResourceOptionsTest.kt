/*
 * Checks how the number of callTool options on the stub server decides what the host's
 * showCreateDialog call does. The test empties the server's list, then puts back one entry, then
 * two, calling the same API each time. With none, no dialog shows and no route goes out. With one,
 * that option's page is routed directly. With two, the dialog shows.
 */
package com.wellatra.xcrm.modules.callcenter.view

import com.wellatra.hoststub.HostSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The options decide the dialog (a class of its own: a later test's app would not see the plug-in's screens). */
@RunWith(RobolectricTestRunner::class)
class CreateCustomerResourceOptionsTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())

    /** No option: nothing shown; one: its page opens at once; the host's call (its callback cannot cross) still opens the dialog. */
    @Test
    fun optionsDecideWhetherTheDialogShows() {
        session.step("route /callcenter/calldial {}")
        session.host.drain()
        val tools = session.server.state.callTools
        // The server's list is changed in place; all keeps a copy so entries can be put back one
        // at a time.
        val all = tools.toList()
        tools.clear()
        // The bracketed text is the argument array; interface parameters such as callbacks go as
        // null, so only the number crosses.
        session.step("call ICallCenterCreateClientApi.showCreateDialog [\"13600000007\"]")
        // Compared with != true, so it passes both when no dialog exists and when one exists but
        // is hidden.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        assertTrue(session.host.drain().none { it.startsWith("host route") })

        // Only the first saved option, so the list holds exactly one.
        tools += all[0]
        session.step("call ICallCenterCreateClientApi.showCreateDialog [\"13600000007\"]")
        // Waits on received without draining it, so the drain below still finds the route.
        session.settleUntil { session.host.received.any { it.startsWith("host route") } }
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        val route = session.host.drain().single { it.startsWith("host route") }
        // The number arrives as the host sent it, not as its JSON text.
        assertTrue(route, route.contains("/client/followup") && route.contains("%2213600000007%22"))

        tools += all[1]
        session.step("call ICallCenterCreateClientApi.showCreateDialog [\"13600000007\"]")
        session.settleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Comparing with true fails when there is no dialog at all, since the safe call then gives
        // null.
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)
    }
}
