/*
 * Retrofit interface for a single check-in POST; @BodyField turns each nullable argument into a
 * named body field, and stage defaults to null so callers may omit it.
 */
package com.wellatra.xcrm.request.modules.visit

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/crm/api/app")
interface VisitNetApi {

    @POST("/attendance/checkIn")
    fun checkIn(
        @BodyField("businessId") businessId: String?,
        @BodyField("checkInAddress") checkInAddress: String?,
        @BodyField("latitude") latitude: Double?,
        @BodyField("longitude") longitude: Double?,
        @BodyField("stage") stage: String? = null
    ): Flowable<BaseResponse<Any>>

}
