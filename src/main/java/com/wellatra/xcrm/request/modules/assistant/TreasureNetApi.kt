/*
 * Declares a batch receive call and a memory-version query under @UrlPath("/zq/crm/api/app"), the
 * same value ApplicationNetApi carries.
 */
package com.wellatra.xcrm.request.modules.assistant

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.BatchReceiveInfo
import com.wellatra.xcrm.model.TreasureMemoryVersionInfo
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

/**
 * @Description:  应用中心
 */
@UrlPath("/zq/crm/api/app")
interface TreasureNetApi {

    /**
     * infoCodes is sent under the body key DPID rather than its parameter name, and version is a
     * non-null Int.
     */
    @POST("/xunkebao/batchRecieve")
    fun batchReceive(@BodyField("DPID") infoCodes: List<String>?,
                              @BodyField("version") version: Int): Flowable<BaseResponse<BatchReceiveInfo>>


    @POST("/xunkebao/queryXunkeMemoryVersion")
    fun queryXunkeMemoryVersion(): Flowable<BaseResponse<TreasureMemoryVersionInfo>>

}
