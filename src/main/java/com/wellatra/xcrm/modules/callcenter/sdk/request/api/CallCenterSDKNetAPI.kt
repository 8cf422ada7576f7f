package com.wellatra.xcrm.modules.callcenter.sdk.request.api

import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterMakeCallResponse
import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterSDKBaseResponse
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

/**
 * 云呼叫服务商坐席接口。请求发往分机信息中的 serverIp，公共字段（companyId、appId、groupId、
 * agentId、number、displayNumber）与 token 由 CallCenterSDKNetworkClientImpl 统一添加。
 */
@UrlPath("/callcenter/api/agent")
interface CallCenterSDKNetAPI {

    /**
     * 上班（签入）
     *
     * @param voipAccount 分机账号
     */
    @POST("/onWork")
    fun agentOnWork(@BodyField("voipAccount") voipAccount: String?): Flowable<CallCenterSDKBaseResponse>

    /**
     * 下班（签出）
     */
    @POST("/offWork")
    fun agentOffWork(): Flowable<CallCenterSDKBaseResponse>

    /**
     * 查询坐席状态
     */
    @POST("/queryState")
    fun queryAgentState(): Flowable<CallCenterSDKBaseResponse>

    /**
     * 更新坐席状态
     *
     * @param agentState 坐席状态
     */
    @POST("/updateState")
    fun updateAgentState(@BodyField("agentState") agentState: String): Flowable<CallCenterSDKBaseResponse>

    /**
     * 外呼
     *
     * @param destinationNumber 被叫号码（仅数字）
     */
    @POST("/makeCall")
    fun agentMakeCall(@BodyField("destinationNumber") destinationNumber: String?): Flowable<CallCenterMakeCallResponse>

    /**
     * 挂断
     *
     * @param callId 通话id
     */
    @POST("/hangup")
    fun agentCallHangup(@BodyField("callId") callId: String?): Flowable<CallCenterSDKBaseResponse>
}
