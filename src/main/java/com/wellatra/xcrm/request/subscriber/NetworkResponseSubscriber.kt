/*
 * Extends ResponseSubscriberV2 so that network calls share one success and failure path. On
 * success the payload goes to IMainApi's two config caches, and any captcha ticket for the request
 * URL is cleared before the two-argument onSuccess runs. On failure, a fixed set of server codes
 * triggers captcha, logout, permission or intercept handling and stops there. Any other code has
 * its message resolved by handlerError and reaches the overridable three-argument onFailure.
 */
package com.wellatra.xcrm.request.subscriber

import android.text.TextUtils
import com.tencent.shadow.core.runtime.ShadowActivity
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.rxnetwork.subscribers.ResponseSubscriberV2
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.wjson.exception.WJSONException
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.xcrm.dubbo.modules.enterprise.IEnterpriseApi
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.dubbo.modules.main.ICrashReport
import com.wellatra.xcrm.dubbo.modules.main.IMainApi
import com.wellatra.xcrm.dubbo.modules.web.IWebComponent
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.apache.http.conn.ConnectTimeoutException
import retrofit2.HttpException

/**
 * 自定义ResponseSubscriber
 */
open class NetworkResponseSubscriber<T> : ResponseSubscriberV2<T> {
    /**
     * These services are looked up through DubboAdapter each time a subscriber is constructed.
     */
    private val iLoginInfo: ILoginInfo = DubboAdapter.get(ILoginInfo::class.java)
    private val iCrashReport: ICrashReport = DubboAdapter.get(ICrashReport::class.java)
    private val iEnterpriseApi: IEnterpriseApi = DubboAdapter.get(IEnterpriseApi::class.java)
    private val iMainApi: IMainApi = DubboAdapter.get(IMainApi::class.java)
    private val iWebComponent: IWebComponent = DubboAdapter.get(IWebComponent::class.java)
    /**
     * Set by the one-argument constructor and passed unchanged to the targetObj overloads.
     */
    var targetObj: Any? = null

    constructor()
    constructor(targetObj: Any?) {
        this.targetObj = targetObj
    }

    /**
     * The caches receive every payload; the ticket is cleared only for a BaseResponse that carries
     * its request.
     */
    override fun onSuccess(t: T) {
        iMainApi.cacheInterceptRouteConfig(t)//拦截配置
        iMainApi.cacheExtResponseConfig(t)
        if (t is BaseResponse<*>) {
            val response = t as BaseResponse<*>
            if (response.getRequest() != null) {
                iWebComponent.removeCaptchaTicket(response.getRequest().url.toString())
            }
        }
        onSuccess(t, targetObj)
    }

    fun onSuccess(t: T, targetObj: Any?) {}

    /**
     * Subclass hook; by default it shows the message as a centered toast, so a null message from
     * the dispatch below reaches ToastUtil as null.
     */
    open fun onFailure(code: String?, message: String?, t: T?) {
        ToastUtil.showCenter(message)
    }

    fun onFailure(code: String?, message: String?, t: T?, targetObj: Any?) {
        onFailure(code, message, t)
    }

    /**
     * Each matched code returns at once, so the captcha, logout, permission and intercept cases
     * never reach the three-argument onFailure.
     */
    override fun onFailure(code: String?, message: String?, t: T?, e: Throwable?) {
        //验证码
        if ("4500100200011" == code) {
            // Without a BaseResponse carrying a request, this code ends with no dialog shown.
            if (t is BaseResponse<*>) {
                val response = t as BaseResponse<*>
                if (response.getRequest() != null) {
                    iWebComponent.showCaptchaDialog(
                        response.getRequest().url.toString(),
                        null
                    )
                }
            }
            return
        }
        //异常提示
        if ("4500100200010" == code) {
            // The three logout codes differ only in their arguments: a fixed title plus the
            // message, no arguments, or a null title plus the message.
            iLoginInfo.logout("异常提示", message)
            return
        }
        if ("4500200220004" == code) {
            iLoginInfo.logout()
            return
        }
        if ("4500200220005" == code) {
            iLoginInfo.logout(null, message)
            return
        }

        //权限
        if("4500200220006" == code || "4500200220007" == code){
            iEnterpriseApi.showPermissionPromptDialog(code, message)
            return
        }
        //拦截
        if ("5502102100004" == code) {
            iMainApi.interceptorPackageOperateAny(t)
            return
        }
        val temp = handlerError(message, e)
        // These two codes always forward a null message, even when handlerError produced text.
        val tempMsg =  if (code == "4500100200003" || code == "4504000113007") {
            null
        } else {
            temp
        }
        onFailure(code, tempMsg, t, targetObj)
    }

    /**
     * A non-empty message is returned unchanged, and the exception is consulted only when the
     * message is empty; an empty message with a null exception yields an empty string rather than
     * null.
     */
    private fun handlerError(message: String?, e: Throwable?): String? {
        var temp = message
        if (TextUtils.isEmpty(message)) {
            if (e != null) {
                // Timeouts and WJSON errors map to null. For an HttpException, status 500 gives
                // the server-error text ending in "code : 500", any other status gives
                // e.message(), and a missing response gives null.
                temp = if (e is WJSONException || e is SocketTimeoutException || e is ConnectTimeoutException) {
                    null
                } else if (e is UnknownHostException) {
                    "请检查您的网络连接是否异常"

                } else if (e is HttpException) {
                    if (e.response() != null) {
                        if (e.response().code() == 500) {
                            "服务器异常 code : " + e.response().code()
                        } else {
                            e.message()
                        }
                    } else {
                        null
                    }
                } else {
                    // Other exceptions are matched by their message text, ignoring case. For
                    // example, an exception whose message is "connect timed out" yields the
                    // timeout text, one whose message mentions UnknownHostException yields the
                    // network-check text, and anything else yields null.
                    if (!TextUtils.isEmpty(e.message)) {
                        if (e.message!!.lowercase().contains("UnknownHostException".lowercase())) {
                            "请检查您的网络连接是否异常"
                        } else if (e.message!!.lowercase().contains("timed out")) {
                            "服务链接超时"
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
            } else {
                temp = ""
            }
        }
        return temp
    }

    /**
     * 退出并且除routePath页面外的所有页面
     *
     * @param routePaths 需要排除页面的路由常量数组
     */
    private fun exitAndExcept(vararg routePaths: String) {
        val activities = ApplicationWrapper.getAInstance().commonActivityLifecycle.activityStackList
        val tars: MutableList<ShadowActivity> = ArrayList()
        for (ac in activities) {
            for (routePath in routePaths) {
                val cls = WRouter.getInstance().getRouteCls(routePath)
                if (null != cls && !cls.isAssignableFrom(ac.javaClass)) {
                    tars.add(ac)
                }
            }
        }

        if (!tars.isEmpty()) {
            for (ac in tars) {
                ac.finish()
            }
            tars.clear()
        }
    }

    override fun onFinish() {}
}
