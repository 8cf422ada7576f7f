/*
 * Declares argument-free template and history calls posted to absolute URLs, which replace the
 * base URL.
 */
package com.wellatra.xcrm.request.modules.assistant

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.SMSTemplateInfo
import io.reactivex.Flowable
import retrofit2.http.POST

/**
 * @Description:  测试请求集合
 */
interface TestSMSNetApi {



    /**
     * Unlike the SMSNetApi call of the same name, it sends no pageNum, pageSize or pid.
     */
    @POST("http://mock-api.example/mockjs/607/zq/smarket/smessage/queryTemplateListByPid")
    fun queryTemplateListByPid(): Flowable<BaseResponse<SMSTemplateInfo>>



    @POST("http://mock-api.example/mockjs/568/zq/smarket/smessage/messageHistoryRecord")
    fun messageHistoryRecord(): Flowable<BaseResponse<SMSTemplateInfo>>

}
