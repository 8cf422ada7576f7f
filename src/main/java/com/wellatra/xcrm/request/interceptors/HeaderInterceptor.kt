/*
 * Adds the app's identification headers to every outgoing request. Dependent services are looked
 * up through DubboAdapter on each request until they resolve, then reused. After the fixed headers
 * it adds version headers, then the login token and a captcha ticket when those are available, and
 * finally passes the rebuilt request on down the chain.
 */
package com.wellatra.xcrm.request.interceptors

import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.common.util.AppUtils
import com.wellatra.library.groups.plugin.prepare.PluginUtil
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.dubbo.modules.main.IMainApi
import com.wellatra.xcrm.dubbo.modules.web.IWebComponent
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    /**
     * Cached services; they stay null until DubboAdapter returns them, and every header that uses
     * them is written so that a null service is allowed.
     */
    private var iLoginInfo: ILoginInfo? = null
    private var iMainApi:IMainApi? = null
    private var iWebComponent : IWebComponent?=null

    private val sp: BaseSP by lazy {
        BaseSP()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (iLoginInfo == null) {
            iLoginInfo = DubboAdapter.get(ILoginInfo::class.java)
        }
        if (iMainApi == null){
            iMainApi = DubboAdapter.get(IMainApi::class.java)
        }
        if (iWebComponent == null){
            iWebComponent = DubboAdapter.get(IWebComponent::class.java)
        }
        // header replaces any existing value while addHeader appends, so the channel and client
        // headers can repeat if the request already carries them.
        val builder = chain.request().newBuilder()
                .header("X-Freeker-AppRequest", "1")
                .addHeader("X-Freeker-AppChannel", iMainApi?.channel?:"")
                .addHeader("X-Freeker-AppSubChannel", iMainApi?.subChannel?:"")
                .addHeader("X-Freeker-Client", "1")

        // In plugin mode the version header carries the plugin side's version, and a second header
        // carries this app's version.
        if (PluginUtil.isPluginMode()){
            builder.addHeader("X-Freeker-Version", PluginUtil.getAppVersionName()?:"")
            builder.addHeader("X-Freeker-CallCenter-Plugin-Version", AppUtils.getVersionName())
        }else{
            builder.addHeader("X-Freeker-Version", AppUtils.getVersionName())
        }
        // No token header is sent when there is no login info or token.
        val token = iLoginInfo?.getLoginInfo()?.token
        token?.let {
            builder.addHeader("X-Freeker-Token", it)
        }
        // The ticket is looked up by the full request URL, so only requests whose URL matches a
        // stored ticket get the two captcha headers.
        val captchaTicketInfo = iWebComponent?.getCaptchaTicket(chain.request().url.toString())
        if (captchaTicketInfo != null){
            builder.addHeader("X-Freeker-Ticket", captchaTicketInfo.ticket?:"")
            builder.addHeader("X-Freeker-RandStr", captchaTicketInfo.randstr?:"")
        }

        if(isDebugEnvSubEnable()) {
            builder.addHeader("wellatra-sub-env-label", getDebugEnvSub())
        }
        return chain.proceed(builder.build())
    }

    private fun getDebugEnvSub(): String {
        return sp.getString("debug-env-sub") ?: ""
    }

    private fun isDebugEnvSubEnable(): Boolean {
        return false
    }
}
