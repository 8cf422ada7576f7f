/*
 * Retrofit interface whose two POST endpoints take a Serializable body; only dailyPoster adds
 * @RetryCount(0) and is typed to return DailyPosterInfo, while updatePosterState's payload is left
 * as Any.
 */
package com.wellatra.xcrm.request.modules.poster

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.DailyPosterInfo
import io.reactivex.Flowable
import java.io.Serializable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.ext.RetryCount
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/sbc")
interface PosterNetApi {
    @POST("/poster/app/updatePosterState")
    fun updatePosterState(@Body paramMap: Serializable): Flowable<BaseResponse<Any>>

    @POST("/poster/app/generateDailyPoster")
    @RetryCount(0)
    fun dailyPoster(@Body paramMap: Serializable): Flowable<BaseResponse<DailyPosterInfo>>
}
