/*
 * Retrofit interface with one parameterless POST to /home/info whose BaseResponse payload is left
 * untyped as Any.
 */
package com.wellatra.xcrm.request.modules.report

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/report/crm/api/app")
interface IReportNetApi {
    @POST("/home/info")
    fun getHomeInfoV2(): Flowable<BaseResponse<Any>>

}
