/*
 * Sends one error report to the server: the user's ids and name, the response code, the request
 * URL, method and headers, and a client type. The reply is a Boolean.
 */
package com.wellatra.xcrm.request.modules.message

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse

import io.reactivex.Flowable

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.RetryCount
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/msg")
interface SocketNetApi {

    /**
     * Declared with a retry count of zero. The Kotlin parameter wid goes out under the body key
     * userWid.
     */
    @RetryCount(value = 0)
    @POST("/log/saveLog")
    fun postError(
        @BodyField("pid") pid: Long?,
        @BodyField("userWid") wid: Long?,
        @BodyField("accountId") accountId: Long?,
        @BodyField("userName") userName: String?,
        @BodyField("responseCode") responseCode: Int?,
        @BodyField("requestUrl") requestUrl: String?,
        @BodyField("requestMethod") requestMethod: String?,
        @BodyField("requestHeader") requestHeader: String?,
        @BodyField("responseHeader") responseHeader: String?,
        @BodyField("clientType") clientType: Int?,
    ): Flowable<BaseResponse<Boolean>>
}
