/*
 * Declares the call-centre endpoints under the "/zq/crm/api/app" path annotation. They cover VoIP
 * and SIP account data, placing calls (agent, open-API and two-way), protected-number checks and
 * number location, call-direction records, transcripts and mid-number binding. Almost every method
 * returns an RxJava Flowable of BaseResponse. The exception is getVoipInfoCall, which returns a
 * Retrofit Call. Parameters with Kotlin default values can be left out only by Kotlin callers.
 */
package com.wellatra.xcrm.request.modules.callcenter

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.AddressInfo
import com.wellatra.xcrm.model.CallAbilityInfo
import com.wellatra.xcrm.model.CallProtectCheckInfo
import com.wellatra.xcrm.model.ClientTopOpItemInfo
import com.wellatra.xcrm.model.VoiceContentInfo
import com.wellatra.xcrm.model.VoipInfo
import com.wellatra.xcrm.model.call.BothWayInfo
import com.wellatra.xcrm.model.call.MatchBusinessInfo
import com.wellatra.xcrm.model.call.OpenApiCallInfo
import com.wellatra.xcrm.model.call.SIpAccountListInfo
import com.wellatra.xcrm.model.call.SipAccountInfo
import com.wellatra.xcrm.model.client.PageDetailInfo
import io.reactivex.Flowable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/crm/api/app")
interface CallCenterNetApi {

    @POST("/callCenter/getVoipInfo")
    fun getVoipInfo(): Flowable<BaseResponse<VoipInfo>>

    /**
     * Uses the same path as getVoipInfo but returns a Retrofit Call. The caller runs it with
     * execute or enqueue instead of subscribing to a Flowable.
     */
    @POST("/callCenter/getVoipInfo")
    fun getVoipInfoCall(): Call<BaseResponse<VoipInfo>>


    /**
     * All four fields are nullable, and the id argument is sent under the key "objectId".
     */
    @POST("/callCenter/matchBusiness")
    fun matchBusiness(
        @BodyField("objectId") id: String?,
        @BodyField("stage") stage: String?,
        @BodyField("callId") callId: String?,
        @BodyField("phoneNumber") phoneNumber: String?
    ): Flowable<BaseResponse<MatchBusinessInfo>>

    /**
     * 强拨
     * @param callId 通话ID
     * @param midNumber 中间号
     * @param midNumCall 是否中间号呼叫
     */
    @POST("/callCenter/hardCall")
    fun hardCall(
        @BodyField("callId") callId: String,
        @BodyField("midNumber") midNumber: String?,
        @BodyField("midNumCall") midNumCall: Boolean
    ): Flowable<BaseResponse<Any>>

    @POST("/callCenter/openApi/dial")
    fun openApiCall(
        @BodyField("callee") callee: String?,
        @BodyField("stage") stage: String?,
        @BodyField("sourceStage") sourceStage: String?
    ): Flowable<BaseResponse<OpenApiCallInfo>>

    @POST("/callCenter/callProtectNumberCheck")
    fun callProtectNumberCheck(
        @BodyField("phoneNumber") phoneNumber: String?
    ): Flowable<BaseResponse<CallProtectCheckInfo>>

    @POST("/callCenter/checkAppCallAbility")
    fun checkAppCallAbility(@Body param: Any? = null): Flowable<BaseResponse<CallAbilityInfo>>

    @POST("/callCenter/checkCallAbility")
    fun checkCallAbility(@Body param: Any? = null): Flowable<BaseResponse<CallAbilityInfo>>

    /**
     * data is a required, free-form body. The response is parsed as the same VoipInfo type that
     * getVoipInfo returns.
     */
    @POST("/callCenter/agentMakeCall")
    fun agentMakeCall(@Body data: Any): Flowable<BaseResponse<VoipInfo>>

    @POST("/callCenter/interact/call")
    fun bothWayCall(
            @BodyField("callee") callee: String?
    ): Flowable<BaseResponse<BothWayInfo>>

    /**
     * Shares its path with callDirectionInsert below. This form posts an object the caller builds,
     * while callDirectionInsert sends callId, callDirection and stage as separate fields.
     */
    @POST("/callCenter/callStatistics/callDirectionInsert")
    fun callOutDirectionInsert(
            @Body param: Any? = null
    ): Flowable<BaseResponse<Any>>

    /**
     * 记录通话方向
     *
     * @param callId     通话id
     * @param callDirection 通话方向
     * @param stage      阶段
     */
    @POST("/callCenter/callStatistics/callDirectionInsert")
    fun callDirectionInsert(
            @BodyField("callId") callId: String?,
            @BodyField("callDirection") callDirection: Int,
            @BodyField("stage") stage: String? = null
    ): Flowable<BaseResponse<Any>>

    /**
     * By default it asks for page 1 with a page size of 100.
     */
    @POST("/callCenter/appSip/get")
    fun retrieveSipAccount(
            @BodyField("pageNum") pageNum: Int = 1,
            @BodyField("pageSize") pageSize: Int = 100
    ): Flowable<BaseResponse<SIpAccountListInfo>>

    @POST("/callCenter/appSip/update")
    fun updateSipAccount(@Body param: Any? = null): Flowable<BaseResponse<SipAccountInfo>>

    @POST("/callCenter/appSip/delete")
    fun deleteSipAccount(@Body param: Any? = null): Flowable<BaseResponse<Boolean>>

    @POST("/callCenter/appSip/config")
    fun createSipAccount(@Body param: Any? = null): Flowable<BaseResponse<SipAccountInfo>>

    /**
     * Takes the account id as a Long field, while update, delete and create each take a free-form
     * body object.
     */
    @POST("/callCenter/appSip/default/set")
    fun setDefaultSipId(@BodyField("id") id: Long): Flowable<BaseResponse<Any?>>

    /**
     * The number argument is required and is sent under the key "number".
     */
    @POST("/callCenter/getNumberLocation")
    fun getAddress(
            @BodyField("number") number: String
    ): Flowable<BaseResponse<AddressInfo>>

    /**
     * Both callId and changeLogId are required and are sent together as body fields.
     */
    @POST("/callCenter/getRecordText")
    fun getRecordText(@BodyField("callId") callId: String, @BodyField("changeLogId") changeLogId: String): Flowable<BaseResponse<VoiceContentInfo>>

    @POST("/fast/resource/callTool")
    fun callTool(): Flowable<BaseResponse<List<ClientTopOpItemInfo>>>

    /**
     * Its path is under privatesea rather than callCenter, but it still sits under this
     * interface's path annotation.
     */
    @POST("/privatesea/upperdetails")
    fun upperdetails(@BodyField("id") id: String?, @BodyField("stage") stage: String?): Flowable<BaseResponse<PageDetailInfo>>

    /**
     * 中间号绑定码与通话id绑定
     *
     * @param bindCode 绑定码
     * @param callId   通话id
     */
    @POST("/callCenter/midNumBindCodeWithCallId")
    fun midNumBindCodeWithCallId(
            @BodyField("bindCode") bindCode: String?,
            @BodyField("callId") callId: String?,
            @BodyField("deviceType") deviceType: Int? = 9
    ): Flowable<BaseResponse<Any>>
}
