/*
 * Declares the message-centre endpoints. hasNewMsg and getMessageMainList give the top-level view,
 * and getMessageList pages through one message type. changeReadStatus and deleteMessage change
 * entries, and judgeAuth returns a Boolean for an id and stage.
 */
package com.wellatra.xcrm.request.modules.message

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.DeleteMsgOption
import com.wellatra.xcrm.model.MsgHasUnreadResponse
import com.wellatra.xcrm.model.MsgMainResponse
import com.wellatra.xcrm.model.MsgResponse

import io.reactivex.Flowable

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/crm/api/app")
interface MessageNetApi {

    @POST("/message/checkMessageDisplayAndNumber")
    fun hasNewMsg(): Flowable<BaseResponse<MsgHasUnreadResponse>>

    /**
     * With no arguments this asks for page 1 of 20 items of messageType 0.
     */
    @POST("/message/secondLevelList")
    fun getMessageList(
        @BodyField("messageType") messageType: Int = 0,
        @BodyField("pageNum") pageNum: Int = 1,
        @BodyField("pageSize") pageSize: Int = 20,
    ): Flowable<BaseResponse<MsgResponse>>

    @POST("/message/firstLevelList")
    fun getMessageMainList(): Flowable<BaseResponse<MsgMainResponse>>

    /**
     * messageType is a String here but an Int in getMessageList. The reply has the same
     * unread-summary type as hasNewMsg.
     */
    @POST("/message/changeReadStatus")
    fun changeReadStatus(
        @BodyField("messageType") messageType: String?,
    ): Flowable<BaseResponse<MsgHasUnreadResponse>>

    //校验查看详情权限
    @POST("/privatesea/appViewDetailsRole")
    fun judgeAuth(
        @BodyField("id") id: String?,
        @BodyField("stage") stage: String?,
    ): Flowable<BaseResponse<Boolean>>

    //删除消息
    @POST("/message/deleteMessage")
    fun deleteMessage(
        @BodyField("msgId") msgId: String?,
    ): Flowable<BaseResponse<DeleteMsgOption>>
}
