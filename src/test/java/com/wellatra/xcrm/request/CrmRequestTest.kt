/*
 * Sends one CallCenterNetApi request to the stub server and checks the parsed answer and the
 * request as it left. The request checks cover host and path, the host headers, the data, session
 * and system parts of the JSON envelope, and the signature. The await extension at the end
 * subscribes to a Flowable and settles the main looper in 20 ms steps until an item or error
 * arrives or 10 s pass.
 */
package com.wellatra.xcrm.request

import com.alibaba.fastjson.JSON
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.rxnetwork.util.NetMD5Util
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A NetApi request leaves as NetworkRequestBodyConverterInterceptor and HeaderInterceptor make it. */
@RunWith(RobolectricTestRunner::class)
class CrmRequestTest {

    @Test
    fun goesOutSignedInTheEnvelopeWithTheHostHeaders() {
        val session = HostSession(RuntimeEnvironment.getApplication())
        val answer = session.await(NetRepositoryAdapter.create(CallCenterNetApi::class.java, this).retrieveSipAccount())
        assertEquals(0L, answer.errcode)
        assertEquals("6001", answer.data.list[0].account)

        // Takes the last recorded request whose path ends in /appSip/get; the !! fails the test on
        // a request without a path.
        val req = session.server.requests.last { it.path!!.endsWith("/appSip/get") }
        // Joining the Host header and the path checks both in one comparison.
        assertEquals("api.xiaoke.cn/zq/crm/api/app/callCenter/appSip/get", req.getHeader("Host") + req.path)
        mapOf("X-Freeker-AppRequest" to "1", "X-Freeker-AppChannel" to "official", "X-Freeker-AppSubChannel" to "stub",
            "X-Freeker-Client" to "1", "X-Freeker-Token" to "host-session-token-3001")
            .forEach { (name, value) -> assertEquals(name, value, req.getHeader(name)) }
        // The body is read once as raw text; the sign check needs the exact bytes that were
        // signed, not a reparsed object.
        val raw = req.body.readUtf8()
        val body = JSON.parseObject(raw)
        assertEquals(JSON.parseObject("""{"pageNum":1,"pageSize":100}"""), body.getJSONObject("data"))
        assertEquals(JSON.parseObject("""{"accountId":10001,"pid":2001,"token":"host-session-token-3001","userWid":3001}"""),
            body.getJSONObject("session"))
        assertEquals(session.app.packageName, body.getJSONObject("system").getString("appIdentifier"))
        val sign = body.getString("sign")
        // The expected sign is the uppercase MD5 of the raw body with its ,"sign":"…" pair cut out
        // and the key string appended; the cut needs the leading comma, so sign must not be the
        // first field.
        assertEquals(NetMD5Util.md5(raw.replace(",\"sign\":\"$sign\"", "") + "YOUR_SIGN_KEY").uppercase(), sign)
    }
}

/** Subscribes and runs the main looper until the first item (or error) arrives. */
fun <T : Any> HostSession.await(flowable: Flowable<T>): T {
    // T : Any means a non-null item can only come from onNext.
    var item: T? = null
    var error: Throwable? = null
    val d = flowable.subscribe({ item = it }, { error = it })
    val end = System.currentTimeMillis() + 10_000
    // The loop ends at the first item, the first error or the deadline, whichever comes first.
    while (item == null && error == null && System.currentTimeMillis() < end) settle(20)
    d.dispose()
    // An error is rethrown before the item is looked at; a time-out gives AssertionError.
    error?.let { throw it }
    return item ?: throw AssertionError("no answer")
}
