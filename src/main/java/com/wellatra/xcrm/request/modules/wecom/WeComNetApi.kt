/*
 * Retrofit interface with one POST to /register that sends the nullable pid and wid as body fields
 * and returns CustomerServiceInfo inside BaseResponse.
 */
package com.wellatra.xcrm.request.modules.wecom

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.CustomerServiceInfo
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/org/pop/wecom")
interface WeComNetApi {
    @POST("/register")
    fun getCustomServiceInfoAfterRegister(
        @BodyField("pid") pid: Long?,
        @BodyField("wid") wid: Long?,
    ): Flowable<BaseResponse<CustomerServiceInfo>>
}
