/*
 * Routes the callout action with many phone numbers and device types and checks where the
 * dispatcher sends each call. A process-wide WRouter interceptor in the companion stops every
 * call-job route and records its path and phone, so no job ever runs. Dialogs, toasts and host
 * page routes show the other outcomes. Each callOut clears the record, routes, and waits for the
 * first of a recorded route, a dialog or a toast. The server stub supplies the ability tips and
 * collects statistics.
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

/** The call-ability answer and its buttons, the protected-number block, then the route by device type. */
@RunWith(RobolectricTestRunner::class)
class CallOutActionTest {

    /**
     * Each test instance gets its own session, while the interceptor and the routed list are
     * shared through the companion.
     */
    private val session = HostSession(RuntimeEnvironment.getApplication())

    /**
     * Opens the dial screen and clears routes recorded by earlier tests before settling.
     */
    init {
        session.route("/callcenter/calldial", "{}")
        // These calls come faster than a person dials: no captcha.
        session.server.state.captchaAfterChecks = 100
        routed.clear()
        session.settle(300)
    }

    /**
     * Returns the first recorded route as "path phone", or null when the call ended in a dialog or
     * toast instead.
     */
    private fun callOut(phone: String, deviceType: Int): String? {
        routed.clear()
        session.route("/action/callcenter/callout", """{"phone":"$phone","deviceType":$deviceType}""")
        session.settleUntil { routed.isNotEmpty() || session.dialogTexts() != null || ShadowToast.getTextOfLatestToast() != null }
        return routed.firstOrNull()
    }

    /**
     * Waits for a host route message, then drains the host's received list and returns the first
     * such message. Later checks therefore start from an empty list.
     */
    private fun hostRoute(): String? {
        session.settleUntil { session.host.received.any { it.startsWith("host route") } }
        return session.host.drain().firstOrNull { it.startsWith("host route") }
    }

    @Test
    fun twoWayCallGoesToItsAction() {
        // Device type 4 goes to the two-way call action.
        assertEquals("/action/callcenter/callbothway 13911112222", callOut("13911112222", 4))
        // A number in international form keeps its plus through the route's param.
        assertEquals("/action/callcenter/callbothway +8613911112222", callOut("+8613911112222", 4))
    }

    @Test
    fun eachDeviceTypeReachesItsJob() {
        // Device type 2 goes to the small number job. The interceptor's params carry the line
        // binding from the ability answer.
        assertEquals("/action/callcenter/callsmallphone 13911112222", callOut("13911112222", 2))
        // The small number's line binding from the ability answer goes along.
        assertTrue(params.getString("bindCode").startsWith("BC") && params.getString("midNumber") == "17000000001")
        // Type 3 opens a screen route, not an /action route. Types 5 and 6 reach the open API and
        // SIP jobs.
        assertEquals("/callcenter/callphonewindow 13911112222", callOut("13911112222", 3))
        assertEquals("/action/callcenter/callopenapi 13911112222", callOut("13911112222", 5))
        assertEquals("/action/callcenter/callsip 13911112222", callOut("13911112222", 6))

        // A user whose calls need a call record first dials as for the PC; one without the cloud seat is told.
        val apis = session.host.apis
        val user = apis.loginInfo
        // Swaps in another login for these two calls.
        apis.loginInfo = JSONObject.parseObject("""{"accountId":"10002","pid":2001,"userWid":3002,"token":"host-session-token-3002"}""")
        try {
            assertEquals("/action/callcenter/pccallphone 13911112222", callOut("13911112222", 1))
            callOut("13911112222", 3)
            assertEquals("未开通云呼叫坐席", ShadowToast.getTextOfLatestToast())
            assertTrue(routed.isEmpty())
        } finally {
            // Restored in finally, so a failed assert does not leave the other login in place for
            // the rest of the session.
            apis.loginInfo = user
        }
    }

    @Test
    fun abilityTipButtonsAndProtectedNumbers() {
        // Continue: the call goes on.
        callOut("13600000001", 4)
        // This number draws a blacklist warning before any route.
        assertTrue(session.dialogTexts()!!.containsAll(listOf("Blacklist warning", "This number is on the company blacklist. Call anyway?", "Cancel")))
        session.click("Call anyway")
        session.settleUntil { routed.isNotEmpty() }
        assertEquals("/action/callcenter/callbothway 13600000001", routed.single())

        // Close: nothing more.
        callOut("13600000001", 4)
        session.click("Cancel")
        session.settle(300)
        // Cancel leads to neither a job route nor a host page route.
        assertTrue(routed.isEmpty() && session.host.drain().none { it.startsWith("host route") })

        // The other buttons open the host's pages.
        val tips = session.server.state.callTips
        // Adds tips for types 5, 6 and 9 on numbers 13600000015, 13600000016 and 13600000019. Each
        // tip has one right button titled Go followed by its type.
        listOf(5, 6, 9).forEach { type ->
            tips += JSONObject.parseObject("""{"phone":"1360000001$type","title":"T$type","msg":"m","rightBtn":{"title":"Go $type","type":$type}}""")
        }
        val pages = listOf("13600000002" to "Bind line", "13600000003" to "Buy package", "13600000015" to "Go 5", "13600000016" to "Go 6", "13600000019" to "Go 9")
            .map { (phone, button) ->
                callOut(phone, 1)
                session.click(button)
                // Takes the path in the host route's JSON up to a quote or ?. For example,
                // "path":"/h5/a?x=1" gives /h5/a.
                hostRoute()!!.let { Regex("\"path\":\"([^\"?]+)").find(it)!!.groupValues[1] }
            }
        // Button types 5, 6 and 9 open the last three pages. The first two pages come from the
        // server's own tips for 13600000002 and 13600000003.
        assertEquals(listOf("/h5/call/call-bind-phone", "/h5/package-plug/detail", "/h5/call/both-way-bind-phone", "/h5/call/call-sip-account", "/h5/common/version-tip"), pages)

        // No buttons: only acknowledged (and counted), no call.
        callOut("13600000004", 1)
        // The only button, 我知道了, records a done_blacklistwarning statistic and places no call.
        session.click("我知道了")
        session.settleUntil { session.server.state.statistics.any { it.toString().contains("done_blacklistwarning") } }
        assertTrue(session.server.state.statistics.any { it.toString().contains("done_blacklistwarning") } && routed.isEmpty())

        // A protected number is blocked with the server's words.
        callOut("13700000000", 4)
        // The protected number's dialog uses the server's title and message, and nothing is
        // routed.
        assertTrue(session.dialogTexts()!!.containsAll(listOf("Protected number", "This customer asked not to be called often. Call anyway?", "我知道了")))
        assertTrue(routed.isEmpty())
    }

    companion object {
        /** Routes the dispatcher handed on ("path phone"), held there; WRouter lives once per process. */
        private val routed = mutableListOf<String>()
        /**
         * Holds the decoded param JSON of the last stopped job route, which
         * eachDeviceTypeReachesItsJob reads.
         */
        private var params = JSONObject()
        /**
         * Lists the paths the interceptor stops; any other route continues to its target.
         */
        private val jobs = listOf("/action/callcenter/pccallphone", "/action/callcenter/callsmallphone", "/callcenter/callphonewindow",
            "/action/callcenter/callbothway", "/action/callcenter/callopenapi", "/action/callcenter/callsip")

        /**
         * Runs once per process, when the class is first used, so the interceptor is registered
         * only once.
         */
        init {
            WRouter.getInstance().registerInterceptor(object : IWRouterInterceptor {
                override fun proceed(wRouteMeta: WRouteMeta, wRouterInterceptorCallback: IWRouterInterceptorCallback) {
                    val path = wRouteMeta.path.orEmpty()
                    // Only the part before ? is compared, so the query string does not affect the
                    // match.
                    if (path.substringBefore('?') in jobs) {
                        // URLDecoder turns a bare + into a space. An international number that
                        // reaches routed with its plus therefore shows the param was
                        // percent-encoded.
                        params = JSON.parseObject(URLDecoder.decode(path.substringAfter("param="), "UTF-8"))
                        // onContinue is not called here, so the job never runs and the route is
                        // only recorded.
                        routed += "${path.substringBefore('?')} ${params.getString("phone")}"
                    } else {
                        wRouterInterceptorCallback.onContinue()
                    }
                }
            })
        }
    }
}
