/*
 * Declares the client's WeCom-related POST requests under the "/zq/wecom" path value: chat data
 * types, a paged customer chat log, and follow-up users. Each returns a Flowable wrapping
 * BaseResponse.
 */
package com.wellatra.xcrm.request.modules.client

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.client.WeChatProcessRequestData
import com.wellatra.xcrm.model.client.WeChatchatDataType
import com.wellatra.xcrm.model.client.WeChatchatFollowUserInfo
import io.reactivex.Flowable
import java.util.ArrayList
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

/**
 * In weChatOperationlog, limit defaults to 10 when the caller omits it, while messageType and page
 * are nullable Int body fields.
 */
@UrlPath(value = "/zq/wecom")
interface IClientWechatNetApi {

    /**
     * Takes no parameters, so no body fields are sent. The result is a list of WeChatchatDataType.
     */
    @POST("/thirdApplication/chatDataType")
    fun getChatDataType(): Flowable<BaseResponse<ArrayList<WeChatchatDataType>>>

    //会话列表
    @POST("/thirdApplication/customerChatData")
    fun weChatOperationlog(@BodyField("unionId") unionId: String,
                           @BodyField("userid") userid: String,
                           @BodyField("messageType") messageType: Int?,
                           @BodyField("page") page: Int?,
                           @BodyField("limit") limit: Int? = 10): Flowable<BaseResponse<WeChatProcessRequestData>>

    //获取跟进人
    @POST("/thirdApplication/customerFollowUserIds")
    fun getCustomerFollowUserIds(@BodyField("unionId") unionId: String): Flowable<BaseResponse<ArrayList<WeChatchatFollowUserInfo>>>

}
