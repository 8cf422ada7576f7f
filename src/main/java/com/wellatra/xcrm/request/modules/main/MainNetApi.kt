/*
 * Declares the version-check and user-guide endpoints. version fetches update info. guide loads a
 * guide for a type and scene. access reports a visited scene. accessStatusList and
 * accessStatusUpdate read and set which scenes a user type has already seen, returned as a list of
 * scene strings.
 */
package com.wellatra.xcrm.request.modules.main

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.AppVersion
import com.wellatra.xcrm.model.UserGuide

import io.reactivex.Flowable

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.RetryCount
import retrofit2.http.ext.UrlPath

/**
 * Every method here is declared with a retry count of zero. All but version identify the guide by
 * scene strings.
 */
@UrlPath("/zq/operation/app")
interface MainNetApi {

    //版本更新
    @RetryCount(value = 0)
    @POST("/version")
    fun version(): Flowable<BaseResponse<AppVersion>>

    /**
     * 获取用户指导
     */
    @RetryCount(value = 0)
    @POST("/user/guide")
    fun guide(
        @BodyField("guideType") guideType: Int?,
        @BodyField("scene") scene: String?,
    ): Flowable<BaseResponse<UserGuide>>

    /**
     * 上报访问场景
     */
    @RetryCount(value = 0)
    @POST("/user/access")
    fun access(
        @BodyField("scene") scene: String?,
    ): Flowable<BaseResponse<Any>>

    /**
     * 判断指导是否访问过
     */
    @RetryCount(value = 0)
    @POST("/accessStatus/list")
    fun accessStatusList(
        @BodyField("scenes") scenes: List<String>?,
        @BodyField("userType") userType: Int?,
    ): Flowable<BaseResponse<List<String>>>

    /**
     * 更新指导访问状态
     */
    @RetryCount(value = 0)
    @POST("/accessStatus/update")
    fun accessStatusUpdate(
        @BodyField("scene") scene: String?,
        @BodyField("userType") userType: Int?,
    ): Flowable<BaseResponse<Any>>
}
