/*
 * Runs the SIP account web actions end to end against the stub server and the LinPhoneSDK engine.
 * It reads each action's answer from the callBackJs messages the host received. page() routes an
 * action, settles, waits for at least one answer and returns the response JSON of every answer.
 * The steps build on each other: ids 1001 and 1002 come from the two adds, and removing account
 * 6001 with id 1 changes which local account is the default.
 */
package com.wellatra.xcrm.modules.callcenter.web.action

import com.alibaba.fastjson.JSON
import com.wellatra.hoststub.HostSession
import com.wellatra.xcrm.model.call.SipAccountInfo
import com.wellatra.xcrm.modules.callcenter.linphone.LinPhoneSDK
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SIP accounts on the server and registered in the engine; the page gets each result. */
@RunWith(RobolectricTestRunner::class)
class SipAccountActionsTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())

    /** Routes a web action and gives the page's answers (callBackJs responses). */
    private fun page(path: String, data: String, ms: Long = 1500): List<String> {
        session.route(path, "{\"data\":$data}")
        session.settle(ms)
        // Settling first gives slower answers time to arrive before the wait; the drain then
        // clears them, so each call sees only its own answers.
        session.settleUntil { session.host.received.any { it.startsWith("callBackJs") } }
        // Keeps the response half of the host's "callBackJs <request> -> <response>" line.
        return session.host.drain().filter { it.startsWith("callBackJs") }.map { it.substringAfter(" -> ") }
    }

    @Test
    fun addModifyListAndRemoveAccounts() {
        // Must run before the actions, which register accounts in the engine.
        session.initSip()
        val add = page("/native-callcenter-sip-account-add", """{"account":"6002","password":"s-6002","domain":"sip.crm.example","type":2}""")
        assertEquals(listOf("""{"code":0,"data":{"id":1001,"onLine":true,"state":2}}"""), add)
        page("/native-callcenter-sip-account-add", """{"account":"6003","password":"s-6003","domain":"sip.crm.example","type":2}""")
        // A wrong password: the registrar refuses it and the page hears so.
        assertEquals(listOf("""{"code":10001,"message":"账户或密码输入有误，请重新输入"}"""),
            page("/native-callcenter-sip-account-modify", """{"id":1002,"account":"6003","password":"bad","domain":"sip.crm.example","type":2}"""))
        val all = JSON.parseObject(page("/native-callcenter-sip-account-all", "{}").single()).getJSONArray("data")
        // 6001 is expected online although this test never adds it; the list reads the key online,
        // while the add answer uses onLine.
        assertEquals(listOf("6001" to true, "6002" to true, "6003" to false), all.map { (it as Map<*, *>).let { a -> a["account"] to a["online"] } })

        // Removing the default account makes the next one default, on the server and in the engine.
        assertEquals(listOf("""{"code":0,"data":"","message":""}"""),
            page("/native-callcenter-sip-account-remove", """{"id":1,"account":"6001","password":"s-6001","domain":"sip.crm.example"}"""))
        val local = JSON.parseArray(LinPhoneSDK.instance.retrieveAccount(), SipAccountInfo::class.java)
        // isDefault is 1 or 0; after the removal, 1001 is the default and 1002 is not.
        assertEquals(listOf(1001L to 1, 1002L to 0), local.map { it.id to it.isDefault })
    }

}
