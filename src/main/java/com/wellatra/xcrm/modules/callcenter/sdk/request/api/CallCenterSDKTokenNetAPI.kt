package com.wellatra.xcrm.modules.callcenter.sdk.request.api

import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterSDKTokenResponse
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.ext.UrlPath

/**
 * 云呼叫服务商令牌接口。返回 Call，供令牌失效时在请求线程上同步换取新令牌。
 */
@UrlPath("/callcenter/api/auth")
interface CallCenterSDKTokenNetAPI {

    /**
     * 获取令牌：按公共字段（companyId、appId、agentId 等）识别坐席，返回 access_token
     */
    @POST("/token")
    fun getToken(): Call<CallCenterSDKTokenResponse>
}
