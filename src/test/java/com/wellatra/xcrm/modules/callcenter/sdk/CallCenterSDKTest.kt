/*
 * Exercises the first call-center SDK against the test server. It covers login through the host's
 * init, the agent's WebSocket, socket messages reaching RxBus, outgoing calls, reconnect, logout,
 * and the login field checks with token renewal. logIn runs init, waits for the state query and
 * then clears serverLines, so each test's waits start from a clean log. savedLogin reads the login
 * JSON that the plug-in stored under its SP key, and it returns null once logout or a failed login
 * clears that key.
 */
package com.wellatra.xcrm.modules.callcenter.sdk

import com.alibaba.fastjson.JSON
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.rxbus.IRxBusCallback
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.websocket.SocketClient
import com.wellatra.xcrm.model.VoipInfo
import com.wellatra.xcrm.modules.callcenter.sdk.request.websocket.CallCenterWsStatusListener
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CallCenterSDKTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())
    private val sdk = CallCenterSDK.getInstance()

    init {
        // Requests of an earlier test in this JVM are not this test's.
        session.settle(500)
        session.server.drain()
    }

    /** The login the plug-in saved with the host (through its SP interceptor, bound to this JVM's first host). */
    private fun savedLogin() = BaseSP().getString("__CALL_CENTER_LOGIN_INFO__")?.let { JSON.parseObject(it) }

    private fun logIn() {
        session.call("ICallCenterApi.init", "[]")
        session.awaitServer("/agent/queryState")
        session.serverLines.clear()
    }

    /** The host's init logs the agent in and opens its socket; its messages reach RxBus; logout takes it off work. */
    @Test
    fun initLogsTheAgentInAndLogoutTakesItOffWork() {
        val statuses = mutableListOf<Int>()
        val messages = mutableListOf<String?>()
        // Both callbacks record what RxBus delivers in arrival order, so the assertions below
        // compare whole sequences.
        sdk.registerSocketStatusEvent(null, IRxBusCallback { statuses += it.status })
        sdk.registerSocketMsgEvent(null, IRxBusCallback { messages += it.info?.msgType })

        session.call("ICallCenterApi.init", "[]")
        session.awaitServer("/callCenter/getVoipInfo")
        session.awaitServer("WS callcenter.vendor.example/callcenter/ws agentId=AG3001 open")
        session.awaitServer("/agent/onWork agentId=AG3001 state Idle -> 000000")
        session.awaitServer("/agent/queryState agentId=AG3001 state Idle")
        // The state query finds the socket still opening and opens it again: wait for the last one.
        session.settleUntil(30) { sdk.isSocketConnected() }
        val saved = savedLogin()!!
        // The socket request is picked out by its Upgrade header. Its query parameters must carry
        // the company, agent and app ids and the token that login saved.
        val socket = session.server.requests.last { it.getHeader("Upgrade") != null }.requestUrl!!
        assertEquals(listOf("C77", "AG3001", "APP1", saved.getString("token")),
            listOf("companyId", "agentId", "appId", "token").map { socket.queryParameter(it) })
        assertTrue(sdk.isSocketConnected())
        assertTrue(statuses.contains(SocketClient.WsStatus.CONNECTED))

        // A call from the seat: only digits are dialled; the ring is answered and the user's pick-up
        // reaches RxBus, the seat's connect (the call window is not open) is not passed on.
        sdk.callOut("139-1111-2222").subscribe({}, {})
        session.awaitServer("/agent/makeCall agentId=AG3001 dest=13911112222 -> 000000")
        session.awaitServer("PhoneStateUserConnected")
        session.settleUntil(30) { messages.size >= 2 }
        // Only the ring and the user's pick-up reach RxBus, in that order. The seat's own connect
        // is filtered out because no call window is open.
        assertEquals(listOf("PhoneStateAgentRing", "PhoneStateUserConnected"), messages)

        session.call("ICallCenterApi.logout", "[true]")
        session.awaitServer("/agent/offWork agentId=AG3001 state Offline")
        // Logout clears the saved login after the offWork request, so the test waits for it before
        // asserting.
        session.settleUntil(30) { savedLogin() == null }
        assertNull(savedLogin())
        assertFalse(sdk.isSocketConnected())
    }

    /** The page's reconnect logs in again: fresh voip info and a socket with the new token. */
    @Test
    fun reconnectLogsInAgain() {
        logIn()
        val oldToken = savedLogin()!!.getString("token")
        session.route("/native-callcenter-reconnect", "{}")
        session.awaitServer("/callCenter/getVoipInfo")
        session.awaitServer("/agent/onWork agentId=AG3001 state Idle -> 000000")
        val newToken = savedLogin()!!.getString("token")
        // The reconnect fetches new voip info, so the token saved afterwards differs from the one
        // saved before.
        assertTrue(newToken != oldToken)
        session.settleUntil(30) { sdk.isSocketConnected() }
        assertEquals(newToken, session.server.requests.last { it.getHeader("Upgrade") != null }.requestUrl!!.queryParameter("token"))
        assertTrue(sdk.isSocketConnected())
    }

    /** Login fields: one missing logs the agent out; a stale token is renewed once and the request sent again. */
    @Test
    fun loginNeedsEveryFieldAndRenewsAStaleToken() {
        logIn()
        val info = sdk.getVoipIfo()!!
        // The empty token goes on a JSON copy, so the original info keeps its fields for the next
        // step. doLogin returns false, clears the saved login and closes the socket.
        assertFalse(sdk.doLogin(JSON.parseObject(JSON.toJSONString(info), VoipInfo::class.java).apply { token = "" }))
        assertNull(savedLogin())
        assertFalse(sdk.isSocketConnected())

        // A stale token passes the field check, so doLogin returns true. The server answers onWork
        // with 401, one token request follows, and onWork is sent again with the new token.
        assertTrue(sdk.doLogin(info.apply { token = "vt-stale" }))
        session.awaitServer("/agent/onWork agentId=AG3001 -> 401 token invalid")
        session.awaitServer("/callcenter/api/auth/token agentId=AG3001 new token")
        session.awaitServer("/agent/onWork agentId=AG3001 state Idle -> 000000")
        assertTrue(savedLogin()!!.getString("token") != "vt-stale")
    }

    /** Socket messages: empty, unreadable and repeat ones are dropped, an outgoing stop without the window is hung up, an incoming ring reports the direction. */
    @Test
    fun socketMessagesAreReadDroppedOrReported() {
        logIn()
        val messages = mutableListOf<String?>()
        sdk.registerSocketMsgEvent(null, IRxBusCallback { messages += "${it.info?.msgType} ${it.info?.callId}" })
        val listener = CallCenterWsStatusListener()
        // Empty text and text that is not JSON are dropped before they reach RxBus.
        listener.onMessage("")
        listener.onMessage("not a message")
        listener.onMessage("""{"msgType":"repeat","callId":"CC1","direction":"0"}""")
        // CC2, a StopService with direction "1", is kept off RxBus and leads to the agent hangup
        // request awaited at the end. CC3, with direction "0", is passed on.
        listener.onMessage("""{"msgType":"StopService","callId":"CC2","direction":"1","duration":"5"}""")
        listener.onMessage("""{"msgType":"StopService","callId":"CC3","direction":"0","duration":"5"}""")
        // This message is sent as a ByteString to cover that overload. Its direction "0" is
        // reported to the server as callDirection 1.
        listener.onMessage("""{"msgType":"PhoneStateAgentRing","callId":"CC4","direction":"0"}""".encodeUtf8())
        session.settle(300)
        assertEquals(listOf("StopService CC3", "PhoneStateAgentRing CC4"), messages)
        val report = session.awaitServer("/callCenter/callStatistics/callDirectionInsert")
        assertTrue(report, report.contains("\"callId\":\"CC4\"") && report.contains("\"callDirection\":1"))
        session.awaitServer("/agent/hangup agentId=AG3001")
    }
}
