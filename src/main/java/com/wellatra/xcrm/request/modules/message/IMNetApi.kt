/*
 * Fetches the IM account info for one pid and wid pair. accountType defaults to 1, while isUserSig
 * has no default and must be passed even when null.
 */
package com.wellatra.xcrm.request.modules.message

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.IMUserInfo

import io.reactivex.Flowable

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/sbc/im")
interface IMNetApi {

    /**
     * 获取IM用户信息
     */
    @POST("/engine/app/getAccountInfo")
    fun getAccountInfo(
        @BodyField("accountType") accountType: Int? = 1,
        @BodyField("isUserSig") isUserSig: Int?,
        @BodyField("pid") pid: Long?,
        @BodyField("wid") wid: Long?
    ): Flowable<BaseResponse<IMUserInfo>>
}
