/*
 * The host creates and then updates a SIP account through the plug-in, and the outcome is read
 * back from retrieveAccount as pairs of account and online flag.
 */
package com.wellatra.library.groups.plugin.forward.provider

import com.alibaba.fastjson.JSON
import com.wellatra.hoststub.HostSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SIP accounts through the host's ISipAccountApi. */
@RunWith(RobolectricTestRunner::class)
class PluginDubboApiSDKTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())

    /** The host's ISipAccountApi: its callback cannot cross the binder; the account is registered, and re-registered on update. */
    @Test
    fun hostCreatesAndUpdatesAnAccount() {
        // Sets up SIP first; account 6001 is expected online already without being created here.
        session.initSip()
        val account = """{"account":"6003","id":1002,"password":"s-6003","domain":"sip.crm.example","type":2}"""
        // Turns each account into an account-to-online pair, keeping the list order.
        fun online() = JSON.parseArray(session.host.callPlugin("ISipAccountApi", "retrieveAccount", "[]")).map { (it as Map<*, *>).let { a -> a["account"] to a["online"] } }
        session.call("ISipAccountApi.createAccount", "[$account]")
        session.settle(1500)
        assertEquals(listOf("6001" to true, "6003" to true), online())
        // Same account with a different password: it is registered again and then reported
        // offline.
        session.call("ISipAccountApi.updateAccount", "[${account.replace("s-6003", "bad")}]")
        session.settle(1500)
        assertEquals(listOf("6001" to true, "6003" to false), online())
    }
}
