/*
 * Declares POST calls for the home screen: two typed calls on /home/list that differ only in retry
 * settings, and one call on /home/info.
 */
package com.wellatra.xcrm.request.modules.home

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.HomeInfo

import io.reactivex.Flowable

import retrofit2.http.POST
import retrofit2.http.ext.RetryCount
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/crm/api/app")
interface HomeNetApi {
    @POST("/home/list")
    fun getHomeInfo(): Flowable<BaseResponse<HomeInfo>>

    /**
     * 同 getHomeInfo，但失败时不重试
     */
    @POST("/home/list")
    @RetryCount(0)
    fun getHomeInfoNoRetry(): Flowable<BaseResponse<HomeInfo>>

    /**
     * The payload type is Any, so this call gives callers no typed model and they must read the
     * data themselves.
     */
    @POST("/home/info")
    fun getHomeInfoV2(): Flowable<BaseResponse<Any>>

}
