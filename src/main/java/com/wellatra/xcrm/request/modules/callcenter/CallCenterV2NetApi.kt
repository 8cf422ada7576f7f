/*
 * Declares a second set of call-centre endpoints under the "/zq/crm/api/app/callCenter" path
 * annotation. They cover paging the upload list, uploaded phone recordings, device availability
 * and settings, call labels, default recording directories and audio status. Every method returns
 * an RxJava Flowable wrapping a BaseResponse. The retry-count annotation is set to 0 on the upload
 * list and the default path and to 10 on receive4GPhoneCallRecord, and the other methods carry
 * none.
 */
package com.wellatra.xcrm.request.modules.callcenter

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.CallDeviceSetInfo
import com.wellatra.xcrm.model.CallLabelInfo
import com.wellatra.xcrm.model.DeviceAvailableInfo
import com.wellatra.xcrm.model.call.CallRecordDirInfo
import com.wellatra.xcrm.model.call.CallRecordInfoRes
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.RetryCount
import retrofit2.http.ext.UrlPath

@UrlPath(value = "/zq/crm/api/app/callCenter")
interface CallCenterV2NetApi {

    /**
     * 获取通话历史接口
     */
    @POST("/uploadManageList")
    @RetryCount(value = 0)
    fun getUploadManageList(
        @BodyField("imei") imei: String? = null,
        @BodyField("recordType") recordType: String? = null,
        @BodyField("pageNum") pageNum: Int = 1,
        @BodyField("pageSize") pageSize: Int = 20
    ): Flowable<BaseResponse<CallRecordInfoRes>>

    /**
     * Every field has a default, so Kotlin callers can send only the values they have. deviceType
     * defaults to 9, the same value midNumBindCodeWithCallId sends by default.
     */
    @POST("/uploadMobileRecordNew")
    fun uploadMobileRecordNew(
            @BodyField("imei") imei: String? = null,
            @BodyField("callId") callId: String? = null,
            @BodyField("pid") pid: Long? = null,
            @BodyField("deviceType") deviceType: Int = 9,
            @BodyField("resourceUrl") resourceUrl: String? = null
    ): Flowable<BaseResponse<Boolean>>

    /**
     * 用于判断4G手机设备是否处于正常录音状态
     */
    @POST("/checkCallDeviceAvailable")
    fun checkCallDeviceAvailable(@BodyField("callDeviceId") callDeviceId: Int): Flowable<BaseResponse<DeviceAvailableInfo>>

    /**
     * Both fields are nullable and default to null.
     */
    @POST("/callLabelWithBusiness")
    fun getCallLabelWithBusiness(
            @BodyField("businessId") businessId: String? = null,
            @BodyField("stage") stage: String? = null
    ): Flowable<BaseResponse<CallLabelInfo>>

    /**
     * 用于获取通话上传手机设置信息
     *
     */
    @POST("/getCallDeviceSetInfo")
    fun getCallDeviceSetInfo(): Flowable<BaseResponse<CallDeviceSetInfo>>

    /**
     * The directory list is typed as a MutableList, so callers can add or remove entries in the
     * parsed result.
     */
    @POST("/getDefaultPath")
    @RetryCount(value = 0)
    fun getDefaultPath(): Flowable<BaseResponse<MutableList<CallRecordDirInfo>>>

    /**
     * 更新音频状态
     *
     */
    @POST("/updateAudioStatus")
    fun updateAudioStatus(@Body param: Any? = null): Flowable<BaseResponse<Any>>

    /**
     * 用于上传手机通话记录
     */
    @POST("/receiveMobileCallRecord")
    @RetryCount(value = 10)
    fun receive4GPhoneCallRecord(@Body param: Any? = null): Flowable<BaseResponse<Any>>
}
