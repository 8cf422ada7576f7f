/*
 * Declares two batch POST calls on customized clues, assignBatch and recieveBatch, that each send
 * one userWid with a list of business ids and return a ClueBatchSuccessInfo wrapped in
 * BaseResponse.
 */
package com.wellatra.xcrm.request.modules.customclue

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.ClueBatchSuccessInfo

import io.reactivex.Flowable

import retrofit2.http.POST
import retrofit2.http.ext.BodyField

/**
 * No UrlPath sits on this interface, so each POST value carries its full path.
 */
interface CustomClueNetApi {
    //批量分配
    @POST("/zq/crm/app/customized/clue/assignBatch")
    fun assignBatch(@BodyField("userWid") userWid: Long?,
                    @BodyField("businessIds") businessIds: List<String>?):
            Flowable<BaseResponse<ClueBatchSuccessInfo>>
    //批量领取
    @POST("/zq/crm/app/customized/clue/recieveBatch")
    fun recieveBatch(@BodyField("userWid") userWid: Long?,
                     @BodyField("businessIds") businessIds: List<String>?):
            Flowable<BaseResponse<ClueBatchSuccessInfo>>
}
