/*
 * Declares the login service: sign-in state and stored LoginInfo, corp and index switching,
 * logout, policy consent and first-launch flags, phone prefetching and binding, navigation to the
 * login and bind pages, SDK release, and checks on starting activities.
 */
package com.wellatra.xcrm.dubbo.modules.login

import com.wellatra.xcrm.model.LoginInfo

interface ILoginInfo {

    /**
     * The login and phone-binding mode codes run from 0 to 3. They are plain val, not const, so
     * Java callers read them through Companion getters.
     */
    companion object {
        //普通的登录方式
        val TYPE_NORMAL_LOGIN = 0
        //一键登录
        val TYPE_ONE_KEY_LOGIN = 1
        //一键绑定手机号
        val TYPE_ONE_KEY_BIND_PHONE = 2
        //普通绑定手机号
        val TYPE_NORMAL_BIND_PHONE = 3
    }

    fun hasSignIn(): Boolean

    fun removeLoginInfo()

    fun saveLoginInfo(loginInfo: LoginInfo)

    fun doLoginSuccess(baseResponse: Any)

    fun getLoginInfo(): LoginInfo?

    fun changeCorpId(pid: Long?, userWid: Long?)

    fun changeIndexType(indexType: Int)

    /**
     * By default logout shows no kicked-offline tip and goLogin is true.
     */
    fun logout(kickedOfflineTipTitle: String?=null, kickedOfflineTipMsg: String?=null, goLogin: Boolean = true)

    fun isPolicyChecked(): Boolean

    fun setPolicyChecked(checked: Boolean)

    fun prefetchPhoneInfo(callback:((Int, String)->Unit)?=null)

    fun goToBindPhonePage(thirdId: String, callback:((Int)->Unit)?=null)

    fun isFirstStartApp(): Boolean

    fun setFirstStartApp()

    fun changePhoneInfo(phone:String, zone: String, displayZoneName: String)

    fun goToLoginPage(callback:((Int)->Unit)?=null)

    fun releaseSDK()

    fun isMockAuthActivity(ac: Any): Boolean

    fun handleApplicationStartActivity(intent: Any) : Boolean

    fun canGoMainPage() : Boolean
}
