/*
 * Builds NetworkClient APIs from an annotated interface and checks what reaches the test server,
 * or how often an interceptor ran. The first test checks how paths are joined and how JSON bodies
 * are built. The second points at an unreachable host and counts tries through the interceptor.
 */
package com.wellatra.library.groups.rxnetwork

import com.alibaba.fastjson.JSON
import com.wellatra.hoststub.server.CrmServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.RetryCount
import retrofit2.http.ext.UrlPath
import java.io.IOException
import java.util.concurrent.TimeUnit

/** @UrlPath, @Body, @BodyField and @RetryCount as NetworkClient reads them. */
@RunWith(RobolectricTestRunner::class)
class NetworkClientTest {

    /**
     * The prefix is joined to each method path, and both the relative and the leading-slash form
     * end at the same full path, as the first test asserts.
     */
    @UrlPath("/zq/crm/api/app/")
    interface Api {
        @POST("callCenter/getNumberLocation")
        fun fields(@BodyField("number") number: String?, @BodyField("size") size: Int): Call<String>

        @POST("/callCenter/getNumberLocation")
        fun body(@Body body: Any?): Call<String>

        @POST("/x")
        fun once(): Call<String>

        /**
         * Gives 3 tries in all, against 2 for once, which has no annotation.
         */
        @RetryCount(2)
        @POST("/x")
        fun thrice(): Call<String>
    }

    @Test
    fun pathsAndBodiesAreBuiltFromTheAnnotations() {
        val server = CrmServer.start()
        val api = NetworkClient.Builder().baseUrl("https://api.crm.example/").build().create(Api::class.java, null)
        api.fields(null, 3).execute()
        api.body(mapOf("number" to "139")).execute()
        api.body(null).execute()
        // poll waits up to 5 seconds per request, and the three are read in the order sent.
        val sent = (1..3).map { server.requests.poll(5, TimeUnit.SECONDS)!! }
        sent.forEach { assertEquals("/zq/crm/api/app/callCenter/getNumberLocation", it.path) }
        assertEquals(JSON.parseObject("""{"size":3}"""), JSON.parseObject(sent[0].body.readUtf8()))
        assertEquals(JSON.parseObject("""{"number":"139"}"""), JSON.parseObject(sent[1].body.readUtf8()))
        // A null Body sends no body at all.
        assertEquals(0L, sent[2].bodySize)
    }

    @Test
    fun ioErrorsAreTriedAgainRetryCountTimes() {
        CrmServer.start()
        var tries = 0
        val api = NetworkClient.Builder().baseUrl("https://down.crm.example")   // not in the hosts file
            .addInterceptor { tries++; it.proceed(it.request()) }.build().create(Api::class.java, null)
        for ((call, expected) in listOf(api.once() to 2, api.thrice() to 3)) {
            tries = 0
            // runCatching turns the expected failure into a value, so a success would fail the
            // IOException check below.
            val e = runCatching { call.execute() }.exceptionOrNull()
            assertTrue(e is IOException)
            assertEquals(expected, tries)
        }
    }
}
