/*
 * Declares chat-record, assistant input and order calls plus a message-list call, with no
 * interface-level @UrlPath.
 */
package com.wellatra.xcrm.request.modules.assistant

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.AssistantChatsInfo
import com.wellatra.xcrm.model.AssistantMsgInfo
import com.wellatra.xcrm.model.ChatInfo
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.ext.BodyField

/**
 * @Description:  测试请求集合
 */
interface AssistantNetApi {

    @POST("http://mock-api.example/mockjsdata/455/ac/app/assistant/list")
    fun getChartRecord(@BodyField("page") page: Int?, @BodyField("pageSize") pageSize: Int?): Flowable<BaseResponse<AssistantChatsInfo>>

    /**
     * messageJson defaults to null but messageType has no default, so a Kotlin caller that omits
     * messageJson must pass messageType by name.
     */
    @POST("http://mock-api.example/mockjsdata/455/ac/app/assistant/input")
    fun assistantInput(@BodyField("messageJson") messageJson: String? = null, @BodyField("messageType") messageType: Int?): Flowable<BaseResponse<ChatInfo>>


    @POST("http://mock-api.example/mockjsdata/455/ac/app/assistant/order")
    fun assistantOrder(@BodyField("messageId") messageId: String? = null, @BodyField("ruleId") ruleId: String? = null): Flowable<BaseResponse<ChatInfo>>


    /**
     * pid, touchType and userWid are non-null Int here, unlike the Long? ids in
     * AssistantKNetApi.getMsgList.
     */
    @POST(" /smarket/xm/msg/list")
    fun getMsgList(@BodyField("pid") pid: Int, @BodyField("touchType") touchType: Int, @BodyField("userWid") userWid: Int): Flowable<BaseResponse<AssistantMsgInfo>>


}
