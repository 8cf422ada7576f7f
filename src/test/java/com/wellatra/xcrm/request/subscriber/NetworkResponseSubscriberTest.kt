/*
 * Checks where NetworkResponseSubscriber sends a server's error code: to onFailure for an ordinary
 * code, or to a host API call for the permission, log-out and captcha cases. Seen records each
 * onFailure and marks onFinish. run() drains the host, subscribes, settles until the call finishes
 * or fails or 10 s pass, and returns the failures with the matching host calls joined. The test
 * edits login in place between calls, so later requests go out under other users or tokens.
 */
package com.wellatra.xcrm.request.subscriber

import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A server's error code reaches onFailure, or the host's log-out, captcha or permission prompt. */
@RunWith(RobolectricTestRunner::class)
class NetworkResponseSubscriberTest {

    /**
     * Hands each failure on to super, so the base class's own handling still runs.
     */
    private class Seen<T> : NetworkResponseSubscriber<T>() {
        val failures = mutableListOf<String>()
        var done = false
        override fun onFailure(code: String?, message: String?, t: T?) {
            failures += "$code $message"
            super.onFailure(code, message, t)
        }

        /**
         * Does not call super; it only marks the end for run's loop.
         */
        override fun onFinish() {
            done = true
        }
    }

    private val session = HostSession(RuntimeEnvironment.getApplication())
    private val api = NetRepositoryAdapter.create(CallCenterNetApi::class.java, this)
    /**
     * The host's own login object, so the edits below change what the host reports until a log-out
     * clears it.
     */
    private val login = session.host.data.getJSONObject("loginInfo")

    /** Runs the call; returns what reached onFailure and what the host was asked to do. */
    private fun <T> run(flowable: Flowable<T>): Pair<List<String>, String> {
        // Clears earlier host messages, so the filter sees only this call's prompts.
        session.host.drain()
        val seen = Seen<T>()
        flowable.subscribe(seen)
        val end = System.currentTimeMillis() + 10_000
        // Stops at onFinish, at the first failure or at the deadline.
        while (!seen.done && seen.failures.isEmpty() && System.currentTimeMillis() < end) session.settle(20)
        // Keeps only the host lines for the three prompts, joined with ", "; an empty string means
        // no prompt.
        return seen.failures to session.host.drain().filter { Regex("logout|showPermissionPromptDialog|showCaptchaDialog").containsMatchIn(it) }.joinToString()
    }

    @Test
    fun errorCodesGoToOnFailureOrToTheHost() {
        // An unknown call id: a plain error code reaches onFailure and the host is asked for
        // nothing.
        val (failures, host) = run(api.hardCall("no-such-call", null, false))
        assertEquals(listOf("1003 通话记录不存在"), failures)
        assertEquals("", host)

        login["userWid"] = 3002
        login["token"] = "host-session-token-3002"
        run(api.createSipAccount(mapOf("account" to "7001", "password" to "pw"))).let {
            assertEquals(emptyList<String>(), it.first)
            // Checks only the first argument of the prompt; the rest of the call may vary.
            assertTrue(it.second, it.second.startsWith("host api IEnterpriseApi.showPermissionPromptDialog(\"4500200220006\", "))
        }

        login["token"] = "stale-token"
        // A stale token makes the host log out with (null, null, true), and nothing reaches
        // onFailure.
        assertEquals(emptyList<String>() to "host api ILoginInfo.logout(null, null, true)", run(api.getVoipInfo()))

        login["userWid"] = 3001
        login["token"] = "host-session-token-3001"
        // The log-out set the host's loginInfo to null, so the object is put back.
        session.host.apis.loginInfo = login // the host signs the user in again after the log-out
        // Five checkCallAbility calls pass with no prompt; the sixth makes the host show its
        // captcha dialog for that request's url.
        repeat(5) { assertEquals(emptyList<String>() to "", run(api.checkCallAbility())) }
        run(api.checkCallAbility()).let {
            assertEquals(emptyList<String>(), it.first)
            assertEquals("host api IWebComponent.showCaptchaDialog(\"https://api.xiaoke.cn/zq/crm/api/app/callCenter/checkCallAbility\", null)", it.second)
        }
    }
}
