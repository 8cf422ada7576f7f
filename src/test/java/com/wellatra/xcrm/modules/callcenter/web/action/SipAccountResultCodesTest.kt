/*
 * Checks the codes the SIP add action gives the page when registration fails. It expects 10004 for
 * an account the registrar refuses and 10110 when the domain gets no answer. The engine is started
 * through ICallCenterApi2.init with no arguments, and page() works as in SipAccountActionsTest.
 */
package com.wellatra.xcrm.modules.callcenter.web.action

import com.wellatra.hoststub.HostSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The registration results the SIP account actions map for the page: refused user, no answer. */
@RunWith(RobolectricTestRunner::class)
class SipAccountResultCodesTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())

    private fun page(path: String, data: String, ms: Long = 1500): List<String> {
        session.route(path, "{\"data\":$data}")
        // The no-answer case passes 6000 here, so the 5 s wait before its answer falls inside this
        // settle.
        session.settle(ms)
        session.settleUntil { session.host.received.any { it.startsWith("callBackJs") } }
        return session.host.drain().filter { it.startsWith("callBackJs") }.map { it.substringAfter(" -> ") }
    }

    @Test
    fun registrationResultCodes() {
        session.call("ICallCenterApi2.init", "[]")
        // Gives init a second to finish before the first add is routed.
        session.settle(1000)
        // A user the registrar does not know: 10004.
        assertEquals(listOf("""{"code":10004,"message":"线路注册异常，请核实后重新输入"}"""),
            page("/native-callcenter-sip-account-add", """{"account":"7000","password":"x","domain":"sip.crm.example","type":2}"""))
        // No registrar answers: the page hears of it after 5 s.
        assertEquals(listOf("""{"code":10110,"message":"线路注册异常，请核实后重新输入"}"""),
            page("/native-callcenter-sip-account-add", """{"account":"6002","password":"s-6002","domain":"sip.nowhere.example","type":2}""", 6000))
    }
}
