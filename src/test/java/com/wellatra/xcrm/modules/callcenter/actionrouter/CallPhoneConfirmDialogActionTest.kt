/*
 * Drives the callphone action through a HostSession and checks which call reaches
 * /action/callcenter/callout. A process-wide WRouter interceptor, registered once in the
 * companion, stops every callout route, records its decoded param in callouts and lets all other
 * routes continue. Each test instance opens the dial pad, empties that list and settles before
 * routing its own calls. The tests set the server's default device under the key 3001, then read
 * the recorded callout's deviceType and phone and the last-used device stored in the host prefs.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.library.groups.wrouter.api.interceptors.IWRouterInterceptor
import com.wellatra.library.groups.wrouter.api.interceptors.IWRouterInterceptorCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.URLDecoder

/** The device the call goes out on, and the contact list when the number is hidden. */
@RunWith(RobolectricTestRunner::class)
class CallPhoneConfirmDialogActionTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())
    init {
        session.route("/callcenter/calldial", "{}")
        // callouts lives in the companion and outlives each instance, so it is emptied here;
        // otherwise single() in one test could see another test's callouts.
        callouts.clear()
        session.settle(300)
    }

    /** Routes the call and runs until [done] holds (or 5 s pass). */
    private fun callPhone(param: String, done: () -> Boolean) {
        session.route("/action/callcenter/callphone", param)
        // settleUntil returns on done or when the wait ends, so a timeout shows up only as a
        // failing assertion after this call.
        session.settleUntil(done = done)
    }

    @Test
    fun defaultDeviceDialsAtOnceAndIsRemembered() {
        callPhone("""{"phone":"13911112222"}""") { callouts.isNotEmpty() }
        assertEquals(1, callouts.single().getIntValue("deviceType"))
        assertEquals("13911112222", callouts.single().getString("phone"))
        // The device chosen without asking is still written to the prefs under
        // pre_use_device_id_3001, as the device type in string form.
        assertEquals("1", session.host.prefs.getString("pre_use_device_id_3001", null))
    }

    @Test
    fun otherDefaultsAreCheckedAndNoDefaultAsks() {
        val defaults = session.server.state.defaultDevice
        defaults[3001] = "3"
        callPhone("""{"phone":"13911112222"}""") { callouts.isNotEmpty() }
        // removeAt(0) also empties the list, so the later isEmpty and single checks see only the
        // calls that follow.
        assertEquals(3, callouts.removeAt(0).getIntValue("deviceType"))

        // Unavailable with the server's reason: told, no call; without one: the package page.
        defaults[3001] = "4"
        callPhone("""{"phone":"13911112222"}""") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Two-way call minutes are used up", ShadowToast.getTextOfLatestToast())
        defaults[3001] = "5"
        // This waits on host.received without draining it, so the drain on the next line still
        // finds the route and also clears it for later steps.
        callPhone("""{"phone":"13911112222"}""") { session.host.received.any { it.startsWith("host route") && it.contains("/h5/package-plug/detail") } }
        assertTrue(session.host.drain().any { it.startsWith("host route") && it.contains("/h5/package-plug/detail") })
        // Neither default 4 nor default 5 produced a callout.
        assertTrue(callouts.isEmpty())

        // No default: the device list, the pick dials and becomes this user's last-used device.
        defaults[3001] = null
        // A second number is used so the SIP prefix shows in the result: 02166667777 becomes
        // 902166667777.
        callPhone("""{"phone":"02166667777"}""") { session.dialogTexts() != null }
        assertTrue(session.dialogTexts()!!.containsAll(listOf("选择呼叫设备", "This phone", "SIP line")))
        session.click("SIP line")
        // The click returns before the callout is routed, so the test waits for the list to fill.
        session.settleUntil { callouts.isNotEmpty() }
        assertEquals(6, callouts.single().getIntValue("deviceType"))
        // The SIP account's callee prefix goes before the number.
        assertEquals("902166667777", callouts.single().getString("phone"))
        assertEquals("6", session.host.prefs.getString("pre_use_device_id_3001", null))
    }

    @Test
    fun hiddenNumberShowsTheContactsToPick() {
        callPhone("""{"id":"B100","stage":"customer"}""") { session.dialogTexts() != null }
        val shown = session.dialogTexts()!!
        // Passing shown.toString() as the message prints every dialog text on failure.
        assertTrue(shown.toString(), shown.containsAll(listOf("This phone", "Harbour Tea Co.", "今日已呼叫 0 次", "VIP", "Zhao Lei", "13911112222")))
        session.click("13911112222")
        session.settle(300)
        val out = callouts.single()
        assertEquals(listOf(1, "13911112222", "K1"), listOf(out.getIntValue("deviceType"), out.getString("phone"), out.getString("contactId")))
    }

    companion object {
        /** The params of the calls handed on to /action/callcenter/callout (held there). WRouter lives once per process. */
        private val callouts = mutableListOf<JSONObject>()

        init {
            // Registering once per class load keeps one interceptor in the process-wide WRouter;
            // registering per instance would add a new interceptor for every test.
            WRouter.getInstance().registerInterceptor(object : IWRouterInterceptor {
                override fun proceed(wRouteMeta: WRouteMeta, wRouterInterceptorCallback: IWRouterInterceptorCallback) {
                    val path = wRouteMeta.path.orEmpty()
                    // The callout path carries its JSON URL-encoded after "param="; that tail is
                    // decoded and parsed. Because onContinue is never called for it, the callout
                    // route stops here and no call is placed.
                    if (path.startsWith("/action/callcenter/callout?")) callouts += JSON.parseObject(URLDecoder.decode(path.substringAfter("param="), "UTF-8"))
                    else wRouterInterceptorCallback.onContinue()
                }
            })
        }
    }
}
