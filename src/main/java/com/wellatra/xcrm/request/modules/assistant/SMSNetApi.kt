/*
 * Declares the SMS calls for tips, signatures, paged templates and send history, server time,
 * msgSurplue and sending, with the interface carrying @UrlPath("/zq/smarket/smessage"). Each call
 * returns a Flowable of BaseResponse. The paged calls take pageNum and pageSize as non-null Int.
 * Template listing and send history share the SMSTemplateInfo result, and serverTime and
 * sendMessage share SMSResultInfo.
 */
package com.wellatra.xcrm.request.modules.assistant

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.MsgSurplusInfo
import com.wellatra.xcrm.model.SMSCopyInfo
import com.wellatra.xcrm.model.SMSResultInfo
import com.wellatra.xcrm.model.SMSSignInfo
import com.wellatra.xcrm.model.SMSTemplateInfo
import com.wellatra.xcrm.model.SendSMSInfo
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

/**
 * @Description:  短信请求集合
 */
@UrlPath("/zq/smarket/smessage")

interface SMSNetApi {


    /**
     * Takes no arguments, so this method adds no body fields to the request.
     */
    @POST("/getMessageTips")
    fun getMessageTips(): Flowable<BaseResponse<SMSCopyInfo>>


    /**
     * Named msgSign but posts to /getSignatureList. It has the same pid argument and
     * ArrayList<SMSSignInfo> reply as getAuditPassSignatureListByPid and differs from it only in
     * path.
     */
    @POST("/getSignatureList")
    fun msgSign(@BodyField("pid") pid: Long?): Flowable<BaseResponse<ArrayList<SMSSignInfo>>>

    @POST("/getAuditPassSignatureListByPid")
    fun getAuditPassSignatureListByPid(@BodyField("pid") pid: Long?): Flowable<BaseResponse<ArrayList<SMSSignInfo>>>

    /**
     * pageNum and pageSize are non-null and always supplied, while pid may be null.
     */
    @POST("/queryTemplateListByPid")
    fun queryTemplateListByPid(@BodyField("pageNum") pageNum: Int,
                                        @BodyField("pageSize") pageSize: Int,
                                        @BodyField("pid") pid: Long?): Flowable<BaseResponse<SMSTemplateInfo>>

    /**
     * Adds userWid to the paging fields of queryTemplateListByPid and parses the reply into the
     * same SMSTemplateInfo type.
     */
    @POST("/messageHistoryRecord")
    fun messageHistoryRecord(@BodyField("pageNum") pageNum: Int,
                                      @BodyField("pageSize") pageSize: Int,
                                      @BodyField("pid") pid: Long?,
                                      @BodyField("userWid") userWid: Long?): Flowable<BaseResponse<SMSTemplateInfo>>

    /**
     * Like getMessageTips it takes no arguments; its reply is read as SMSResultInfo, the type
     * sendMessage also returns.
     */
    @POST("/serverTime")
    fun serverTime(): Flowable<BaseResponse<SMSResultInfo>>


    /**
     * Callers use the name msgSurplue while the path is /msgSurplus, so search by both when
     * tracing this endpoint.
     */
    @POST("/msgSurplus")
    fun msgSurplue(@BodyField("pid") pid: Long?,
                            @BodyField("accountId") accountId: Long?): Flowable<BaseResponse<MsgSurplusInfo>>


    /**
     * 发送短信接口
     */
    @POST("/sendMessage")
    fun sendMessage(@BodyField("pid") pid: Long?,
                             @BodyField("accountId") accountId: Long?,
                             @BodyField("userWid") userWid: Long?,
                             @BodyField("bizChannelType") bizChannelType: Int,
                             @BodyField("clientChannelType") clientChannelType: Long = 2L,
                             @BodyField("taskId") taskId: String?,
                             @BodyField("sendNum") sendNum: Int,
                             @BodyField("senderName") senderName: String,
                             @BodyField("sign") sign: String,
                             @BodyField("content") content: String,
                             @BodyField("custormerDtoList") custormerDtoList: List<SendSMSInfo>?,
                             @BodyField("confirmSend") confirmSend: Int,
                             @BodyField("templateId") templateId: Long?,
                             @BodyField("keyMap") keyMap: ArrayList<SMSTemplateInfo.KeyMap>?): Flowable<BaseResponse<SMSResultInfo>>


}
