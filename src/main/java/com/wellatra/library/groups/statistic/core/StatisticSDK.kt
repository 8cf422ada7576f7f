/*
 * statistic turns a parameter map into JSON text and posts it with one shared OkHttpClient. The
 * call is queued on OkHttp's own threads, so the method returns before anything is sent and the
 * caller never learns the outcome. The single instance lives in a nested object, created on the
 * first getInstance call.
 */
package com.wellatra.library.groups.statistic.core

import com.wellatra.xcrm.modules.callcenter.BuildConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 统计日志上报：每条埋点以 JSON 对象 POST 到 BuildConfig.STATISTICS_BASE_URL，异步发送，失败只打印。
 */
class StatisticSDK private constructor() {

    /**
     * Built lazily on first use, with 15-second connect and read timeouts; reusing one client
     * shares its connections and threads among all reports.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
    }

    fun statistic(params: HashMap<String, Any>) {
        // If turning the map into JSON throws, the report is dropped after printing the trace and
        // nothing is sent.
        val json = try {
            JSONObject(params as Map<*, *>).toString()
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }
        val request = Request.Builder()
                .url(BuildConfig.STATISTICS_BASE_URL)
                .post(json.toRequestBody(JSON_TYPE.toMediaType()))
                .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is never read and the status is not checked, but the response is closed
                // so its connection is released.
                response.close()
            }
        })
    }

    private object Singleton {
        val statisticSDK = StatisticSDK()
    }

    companion object {
        private const val JSON_TYPE = "application/json; charset=utf-8"

        @JvmStatic
        fun getInstance(): StatisticSDK = Singleton.statisticSDK
    }
}
