/*
 * Declares a single POST call that loads voice-record content for a clue; its parameter is named
 * callId but is sent in the body under the key businessId.
 */
package com.wellatra.xcrm.request.modules.customized

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.VoiceContentInfo

import io.reactivex.Flowable

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/crm/app/customized/clue")
interface CustomizedNetApi {
    //获取录音弹层内容
    @POST("/voice/list")
    fun getRecordText(@BodyField("businessId") callId: String): Flowable<BaseResponse<VoiceContentInfo>>
}
