/*
 * Declares the login and account endpoints, each a POST whose named arguments become body fields
 * and whose result is a Flowable emitting a BaseResponse around the typed payload. Callers choose
 * one entry point: authorization code, check code or password, quick phone login, or third-party
 * login. The check-code, captcha and phone-validation calls sit alongside them. No state is kept
 * here; the methods share only the interface's path prefix.
 */
package com.wellatra.xcrm.request.modules.login

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.rxnetwork.util.NetMD5Util
import com.wellatra.xcrm.model.IsPopCaptchaInfo
import com.wellatra.xcrm.model.LoginInfo

import io.reactivex.Flowable

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.RetryCount
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/org/app")
interface LoginNetApi {

    /**
     * Declared with a retry count of zero. The signature defaults to the MD5 digest of a fixed
     * prefix joined by underscores to the other three arguments. A call with code abc, account 7
     * and pid 9 therefore hashes the prefix followed by _abc_7_9. A null argument enters that
     * string as the text null. Passing signature explicitly replaces the digest.
     */
    @RetryCount(value = 0)
    @POST("/user/client/authorization/login")
    fun authLogin(
        @BodyField("authorizationCode") authorizationCode: String?,
        @BodyField("accountId") accountId: Long?,
        @BodyField("pid") pid: Long?,
        @BodyField("signature") signature: String? = NetMD5Util.md5("XIAOKE_${authorizationCode}_${accountId}_${pid}"),
    ): Flowable<BaseResponse<LoginInfo>>

    /**
     * Every argument has a default, with checkType 1, loginType 1 and null for the rest. One
     * method therefore serves check-code, password and third-party login by which fields the
     * caller fills.
     */
    @POST("/user/login")
    fun login(
        @BodyField("checkCode") checkCode: String? = null,
        @BodyField("checkType") checkType: Int = 1,
        @BodyField("loginType") loginType: Int = 1,
        @BodyField("phone") phone: String? = null,
        @BodyField("zone") zone: String? = null,
        @BodyField("thirdId") thirdId: String? = null,
        @BodyField("password") password: String? = null // 密码登录
    ): Flowable<BaseResponse<LoginInfo>>

    @POST("/user/logout")
    fun logout(): Flowable<BaseResponse<Any>>

    /**
     * 手机号快速登录
     */
    @POST("/login/phoneQuickLogin")
    fun phoneQuickLogin(
        @BodyField("quickLoginToken") quickLoginToken: String?,
        @BodyField("uuid") uuid: String?,
        @BodyField("channelType") channelType: Int = 101
    ): Flowable<BaseResponse<LoginInfo>>

    /**
     * 第三方登录
     */
    @POST("/login/checkThirdAndLogin")
    fun checkThirdAndLogin(
        @BodyField("uuid") uuid: String?,
        @BodyField("channelType") channelType: Int = 2,
    ): Flowable<BaseResponse<LoginInfo>>

    @POST("/user/sendCheckCode")
    fun sendCheckCode(
        @BodyField("zone") zone: String?,
        @BodyField("phone") phone: String?
    ): Flowable<BaseResponse<Any>>

    /**
     * Takes the same zone and phone pair as sendCheckCode, but is declared with a retry count of
     * zero.
     */
    @RetryCount(value = 0)
    @POST("/user/validatePhone")
    fun validatePhone(
        @BodyField("zone") zone: String?,
        @BodyField("phone") phone: String?
    ): Flowable<BaseResponse<Any>>

    /**
     * The payload type is nullable, so a successful response may carry no captcha info.
     */
    @POST("/user/isPopCaptcha")
    fun isPopCaptcha(
        @BodyField("phone") phone: String?,
        @BodyField("zone") zone: String?
    ): Flowable<BaseResponse<IsPopCaptchaInfo?>>

    //用户同意隐私政策
    @POST("/user/agreePolicy")
    fun agreePolicy(): Flowable<BaseResponse<Any>>

    //推送注销
    @RetryCount(value = 0)
    @POST("/user/device/remove")
    fun pushRemove(
        @BodyField("deviceId") deviceId: String?
    ): Flowable<BaseResponse<Any>>

    /**
     * Sends no body fields and yields a single Long.
     */
    @POST("/application/timeInternal")
    fun timeInternal(): Flowable<BaseResponse<Long>>

    @POST("/user/isAgreeChange")
    fun isAgreeChange(): Flowable<BaseResponse<Boolean>>

    companion object {
        // A plain string path rather than an endpoint method, with this interface's UrlPath value
        // as its prefix. It is a val, not a const.
        val REPORT_PUSH_URL = "/zq/org/app/user/device/push"
    }
}
