/*
 * Supplies one shared NetworkClient for the call center provider API and rewrites every request on
 * its way out. CommonParamConverterInterceptor turns the request body into a JSON object and adds
 * the fields from CallCenterSDK.appendParam. ServerInterceptor then points the URL at the current
 * VoipInfo's serverIp and adds the token header. On a 401 it fetches a new token synchronously,
 * stores it in VoipInfo and sends the request once more. Both read CallCenterSDK on each request,
 * so they follow the current login without rebuilding the client.
 */
package com.wellatra.xcrm.modules.callcenter.sdk.request

import com.wellatra.library.groups.rxnetwork.NetworkClient
import com.wellatra.library.groups.rxnetwork.interceptor.RequestBodyConverterInterceptor
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.xcrm.modules.callcenter.sdk.CallCenterSDK
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 呼叫中心 SDK 网络请求客户端：请求发往分机信息（VoipInfo）中的 serverIp，
 * 请求体统一添加坐席公共字段，请求头带上令牌，令牌失效（401）时换取新令牌后重试一次。
 */
class CallCenterSDKNetworkClientImpl : ICallCenterSDKNetworkClient {

    companion object {
        private const val HEADER_TOKEN = "Authorization"

        /**
         * Only a placeholder for building the client: every request is sent to the serverIp of
         * the current extension info instead.
         */
        private const val PLACEHOLDER_BASE_URL = "https://callcenter.invalid"

        private const val TOKEN_PATH = "/callcenter/api/auth/token"

        /**
         * Built once and shared, since dubbo creates a new instance of this class on every get.
         * Nothing here may touch CallCenterSDK, which asks for this client while it is being
         * constructed.
         */
        private val networkClient: NetworkClient by lazy {
            // The base URL's scheme, host and port are replaced on every request by
            // ServerInterceptor, which keeps only the path and query.
            NetworkClient.Builder()
                .baseUrl(PLACEHOLDER_BASE_URL)
                .forceBody()
                .readTimeout(6000)
                .requestBodyConverterInterceptor(CommonParamConverterInterceptor())
                .addInterceptor(ServerInterceptor())
                .debug(false)
                .build()
        }
    }

    override fun get(): NetworkClient = networkClient

    /**
     * 请求体添加坐席公共字段；接口自身传的同名字段优先
     */
    private class CommonParamConverterInterceptor : RequestBodyConverterInterceptor {
        override fun convert(baseUrl: String?, value: Any?): Any? {
            // A null body, or one that fails to parse or serialize, becomes an empty object that
            // then carries only the common fields.
            val body: WJSONObject = try {
                when (value) {
                    null -> null
                    is String -> WJSON.parseWJSONObject(value)
                    else -> WJSON.parseWJSONObject(WJSON.toJSONString(value))
                }
            } catch (e: Throwable) {
                null
            } ?: WJSONObject()
            val commonParam = HashMap<Any?, Any?>()
            CallCenterSDK.getInstance().appendParam(commonParam)
            for ((key, paramValue) in commonParam) {
                // Keys are written in their string form; a null key is skipped.
                val name = key?.toString() ?: continue
                // Example: body {agentState: x} with common fields {agentId: a, agentState: y} is
                // sent as agentState x and agentId a.
                if (!body.containsKey(name)) {
                    body.put(name, paramValue)
                }
            }
            return body
        }
    }

    /**
     * 请求改发到 serverIp 并带上令牌
     */
    private class ServerInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val voipInfo = CallCenterSDK.getInstance().getVoipIfo()
            val serverIp = voipInfo?.serverIp
            // With no server address the call fails as an I/O error before anything is sent.
            if (serverIp.isNullOrEmpty()) {
                throw IOException("呼叫中心未登录，没有分机服务地址")
            }
            val serverUrl = (if (serverIp.contains("://")) serverIp else "https://$serverIp").toHttpUrlOrNull()
                ?: throw IOException("呼叫中心分机服务地址无效：$serverIp")
            val url = chain.request().url.newBuilder()
                .scheme(serverUrl.scheme)
                .host(serverUrl.host)
                .port(serverUrl.port)
                .build()
            val request = chain.request().newBuilder().url(url).build()
            // The token request itself goes out without a token and is never retried.
            if (url.encodedPath == TOKEN_PATH) {
                // This is the token endpoint: the UrlPath "/callcenter/api/auth" plus "/token".
                return chain.proceed(request)
            }
            val response = chain.proceed(withToken(request, voipInfo.token))
            if (response.code != 401) {
                return response
            }
            // When no new token can be had, the 401 response goes back to the caller unchanged.
            val newToken = refreshToken() ?: return response
            // The first response is closed before the second proceed so that its connection is
            // released.
            response.close()
            // chain.proceed hands on to the later interceptors, not this one, so there is at most
            // one retry and a second 401 is returned as is.
            return chain.proceed(withToken(request, newToken))
        }

        private fun withToken(request: Request, token: String?): Request {
            if (token.isNullOrEmpty()) {
                return request
            }
            return request.newBuilder().header(HEADER_TOKEN, token).build()
        }

        /**
         * 同步换取新令牌并保存到分机信息，失败返回 null
         */
        private fun refreshToken(): String? {
            return try {
                // execute runs the token call synchronously on the thread of the request being
                // retried.
                val tokenResponse = CallCenterSDK.getInstance().getToken().execute().body()
                val token = tokenResponse?.access_token
                val voipInfo = CallCenterSDK.getInstance().getVoipIfo()
                if (token.isNullOrEmpty() || voipInfo == null) {
                    null
                } else {
                    // Stored in the shared VoipInfo so that later requests read the new token
                    // directly.
                    voipInfo.token = token
                    CallCenterSDK.getInstance().saveLoginInfo()
                    token
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }
}
