/*
 * Declares the personal and company endpoints: user detail and own info, package info, the company
 * list and invited-company list, and switching the current company by pid. Every payload arrives
 * inside BaseResponse through a Flowable.
 */
package com.wellatra.xcrm.request.modules.personal

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.CorpInfo
import com.wellatra.xcrm.model.PackageInfo
import com.wellatra.xcrm.model.UserInfo

import io.reactivex.Flowable

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.RetryCount
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/org/app")
interface PersonalNetApi {

    /**
     * Only this call here carries a retry count of zero and takes a userWid.
     */
    @RetryCount(value = 0)
    @POST("/user/detail")
    fun getPersonalDetail(
        @BodyField("userWid") userWid: Long?
    ): Flowable<BaseResponse<UserInfo>>

    @POST("/user/personal/info")
    fun getPersonalInfo(
    ): Flowable<BaseResponse<UserInfo>>

    /**
     * isNeedPackageExpireInfo defaults to false, and the payload may be null.
     */
    @POST("/application/sale/packInfo")
    fun packInfo(
        @BodyField("isNeedPackageExpireInfo") isNeedPackageExpireInfo: Boolean = false
    ): Flowable<BaseResponse<PackageInfo?>>

    @POST("/corp/getCorpList")
    fun getCorpList(
    ): Flowable<BaseResponse<MutableList<CorpInfo>?>>

    /**
     * Sends the target pid and gets back one nullable CorpInfo, the same type that getCorpList and
     * invitedCorpList return in lists.
     */
    @POST("/user/changeCorp")
    fun changeCorp(
        @BodyField("pid") pid: Long?
    ): Flowable<BaseResponse<CorpInfo?>>

    @POST("/corp/invitedCorpList")
    fun invitedCorpList(
    ): Flowable<BaseResponse<MutableList<CorpInfo>?>>
}
