/*
 * Declares Retrofit POST calls for checking and cleaning clues, clue lists and assistant messages,
 * with the interface carrying @UrlPath("/zq/smarket/xm") beside each relative path. Every call
 * returns a Flowable of BaseResponse wrapping its model type. Most calls send pid and userWid as
 * separate fields named by @BodyField.
 */
package com.wellatra.xcrm.request.modules.assistant

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.AssistantClueInfo
import com.wellatra.xcrm.model.AssistantMsgInfo
import com.wellatra.xcrm.model.ClueListInfo
import com.wellatra.xcrm.model.SMSContactsPhoneInfo
import io.reactivex.Flowable
import java.io.Serializable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

/**
 * @Description:  助手线索请求集合
 */
@UrlPath("/zq/smarket/xm")
interface AssistantKNetApi {


    /**
     * Takes the same three fields as corpClueList and returns the same AssistantClueInfo; only the
     * path differs.
     */
    @POST("/checkClue")
    fun checkClue(@BodyField("pid") pid: Long?,
                           @BodyField("accountId") accountId: Long?,
                           @BodyField("userWid") userWid: Long?): Flowable<BaseResponse<AssistantClueInfo>>



    /**
     * Takes the same four fields as goCheckClue, including uuidCode, and posts them to /cleanClue
     * instead.
     */
    @POST("/cleanClue")
    fun cleanClue(@BodyField("pid") pid: Long?,
                           @BodyField("accountId") accountId: Long?,
                           @BodyField("userWid") userWid: Long?,
                           @BodyField("uuidCode") uuidCode: String?): Flowable<BaseResponse<AssistantClueInfo>>

    /**
     * The whole Serializable object is the request body, so its own field names must be the keys
     * the server reads; no fields are added here.
     */
    @POST("/clueList")
    fun clueList(@Body paramMap: Serializable): Flowable<BaseResponse<ClueListInfo>>


    @POST("/corpClueList")
    fun corpClueList(@BodyField("pid") pid: Long?,
                              @BodyField("accountId") accountId: Long?,
                              @BodyField("userWid") userWid: Long?): Flowable<BaseResponse<AssistantClueInfo>>


    /**
     * isRead is a non-null Int, so it is always supplied, while pid, userWid and taskId may be
     * null; the reply is a list of SMSContactsPhoneInfo.
     */
    @POST("/excellentClueList")
    fun excellentClueList(@BodyField("isRead") isRead: Int,
                                   @BodyField("pid") pid: Long?,
                                   @BodyField("userWid") userWid: Long?,
                                   @BodyField("taskId") taskId: String?): Flowable<BaseResponse<ArrayList<SMSContactsPhoneInfo>>>


    /**
     * touchType is non-null and typeList is nullable; AssistantNetApi declares its own getMsgList
     * with Int ids and no typeList.
     */
    @POST("/msg/list")
    fun getMsgList(@BodyField("pid") pid: Long?,
                            @BodyField("touchType") touchType: Int,
                            @BodyField("typeList") typeList: List<Int>?,
                            @BodyField("userWid") userWid: Long?): Flowable<BaseResponse<AssistantMsgInfo>>


    @POST("/goCheckClue")
    fun goCheckClue(@BodyField("pid") pid: Long?,
                             @BodyField("accountId") accountId: Long?,
                             @BodyField("userWid") userWid: Long?,
                             @BodyField("uuidCode") uuidCode: String?): Flowable<BaseResponse<AssistantClueInfo>>

}
