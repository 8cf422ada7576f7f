/*
 * Exercises routing between plug-in and host in both directions. Routes given to the session run
 * inside the plug-in, and their outcomes are read from the host's received list, which
 * awaitReceived polls. A WRouter navigation to a path the plug-in does not own is recorded by the
 * host as a host route, and the host's result is fed back to the caller's listener.
 */
package com.wellatra.library.groups.plugin.forward

import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.library.groups.wrouter.api.interfaces.IActivityEventListener
import com.wellatra.xcrm.common.route.RoutePath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PluginForwardSDKTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())

    /**
     * Polls at most fifty rounds, settling 200 after each miss, and returns the first received
     * entry with the prefix, or null once the rounds run out.
     */
    private fun awaitReceived(prefix: String): String? {
        repeat(50) {
            session.host.received.firstOrNull { it.startsWith(prefix) }?.let { return it }
            session.settle(200)
        }
        return null
    }

    /** A forwarded /native- route runs in the plug-in; its web events and callBackJs reach the host. */
    @Test
    fun hostRouteRunsInThePluginAndAnswersThePage() {
        // The listener is registered first; the upload that follows is expected to end in an error
        // event carrying errorCode -2 and the call id.
        session.route("/native-callcenter-upload-listener", """{"data":{"action":1}}""")
        session.route("/native-callcenter-upload", """{"data":{"list":[{"callId":"c-1","nativeFullPath":"/nowhere/c-1.wav"}]}}""")
        val event = awaitReceived("webEvent callcenter.upload.error")
        assertTrue(event, event!!.contains("\"errorCode\":-2") && event.contains("\"callId\":\"c-1\""))

        // Whether the server answers or not, the page gets its answer through callBackJs.
        session.route("/native-callcenter-sip-account-all", """{"data":{}}""")
        // Only the callBackJs prefix is checked, since either server outcome has to produce one.
        assertTrue(awaitReceived("callBackJs ") != null)
    }

    /** A page the plug-in does not own goes to the host; its result comes back to the listener. */
    @Test
    fun foreignRouteGoesToTheHostAndItsResultReturns() {
        var heard = ""
        // withParam carries the phone map in the path, which the host sees after a param query
        // key.
        WRouter.getInstance().build(RoutePath.withParam("/sms/send", mutableMapOf("phone" to "13800000002")))
            .withRequestCode(1001)
            .withActivityEventListener(object : IActivityEventListener {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    heard = "$requestCode $resultCode ${data?.getStringExtra("id")}"
                }
            }).navigation()
        session.settle(100)
        // Exactly one host route entry is expected for the navigation.
        val forwarded = session.host.drain().single { it.startsWith("host route") }
        assertTrue(forwarded, forwarded.contains("/sms/send?param=") && forwarded.contains("13800000002"))

        // The host answers with resultCode 1002 and an id extra, while the listener must still
        // hear the original requestCode 1001.
        assertTrue(session.host.activityResult(1002, JSONObject().fluentPut("id", "c-9")))
        session.settle(100)
        // Traced: requestCode 1001 from the request, resultCode 1002 and id c-9 from the host's
        // answer.
        assertEquals("1001 1002 c-9", heard)

        // A plug-in page stays in the plug-in.
        WRouter.getInstance().build("/callcenter/calldial").navigation()
        session.settle(100)
        // No host route entry may appear for a page the plug-in routes itself.
        assertTrue(session.host.drain().none { it.startsWith("host route") })
    }
}
