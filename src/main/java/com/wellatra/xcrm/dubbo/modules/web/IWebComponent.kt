/*
 * Declares the web module contract. It covers web view preloading and SDK setup, route restriction
 * and lookup, agreement and privacy URLs, captcha dialogs with tickets cached per request URL, JS
 * data and event dispatch, and cache size and clearing. Web views and hosts are typed Any?, so the
 * contract does not depend on a specific web view class.
 */
package com.wellatra.xcrm.dubbo.modules.web

import com.wellatra.xcrm.model.CaptchaTicketInfo

/**
 * web相关接口
 */
interface IWebComponent {


    /**
     * 用于预加载首页 tab html
     */
    fun preInitHomeWebView(parentView: Any? = null)

    fun initThor()

    fun initWebServer()

    fun initWebViewSDk()

    fun webRouteReStrict(startRoutePath: String)

    /**
     * The route path comes back through IWebRouteCallback, not as a return value.
     */
    fun getCurrRoutePathByWebAc(webHost: Any?, callback: IWebRouteCallback)

    fun getTabHomeUrl(): String

    fun getUserAgreementUrl(scene: String = "0"): String

    fun getPrivacyPolicyUrl(scene: String = "0"): String

    fun showCaptchaDialog(requestUrl: String, captchaSuccessListener: (() -> Unit)?)

    /**
     * 作用于jssdk，将数据塞到thor的全局面板
     */
    fun putWebData(paramName: String, paramMap: Any?)

    /**
     * 下发webview
     */
    fun callJSWebEvent(webViewWeakReference: Any?, functionName: String, params: Any? = null)

    fun cacheCaptchaTicket(requestUrl: String?, captchaTicket: CaptchaTicketInfo)

    fun removeCaptchaTicket(requestUrl: String?)

    fun getCaptchaTicket(requestUrl: String?): CaptchaTicketInfo

    fun getCacheSize(webview: Any?): Map<String, Int>

    fun clearCache()


    interface IWebRouteCallback {
        fun onRoutePath(routePath: String)
    }
}
