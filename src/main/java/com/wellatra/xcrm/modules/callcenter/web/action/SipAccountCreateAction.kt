/*
 * Handles a web page request to create a SIP account. It reads the account from the web payload,
 * sends it to the server, and passes the server's returned account to the local SIP account
 * service. That service answers later through onResult, which reports the outcome to the page. A
 * five-second fallback is scheduled before the local creation call and cancelled in onResult, so
 * doAutoCallBack must run before createAccount. The page gets code 0 on success, 10001 or 10004 on
 * a local failure, 10110 on timeout, or the server's code when the request fails.
 */
package com.wellatra.xcrm.modules.callcenter.web.action

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.wellatra.library.groups.common.util.UIOnMainThread
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.webviewsdk.actionrouter.base.BaseWebV2Action
import com.wellatra.library.groups.webviewsdk.enity.WebBaseObject
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WTypeReference
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.dubbo.modules.callcenter.ISipAccountApi
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.call.SipAccountInfo
import com.wellatra.xcrm.modules.callcenter.web.action.pojo.SipAccountResultInfo
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber
import java.lang.reflect.Type
import java.util.HashMap

class SipAccountCreateAction : BaseWebV2Action<SipAccountInfo>() {
    /**
     * Holds the payload of the current request. If it is null, doActionInternal returns without
     * sending any callback to the page.
     */
    private var sipAccountInfo: SipAccountInfo? = null
    private var sipAccountApi: ISipAccountApi? = DubboAdapter.get(ISipAccountApi::class.java)
    private val iLoginInfo: ILoginInfo = DubboAdapter.get(ILoginInfo::class.java)
    private val callCenterNetApi: CallCenterNetApi =
        NetRepositoryAdapter.create(CallCenterNetApi::class.java, this)

    override fun doActionInternal(
        context: Context,
        bundle: Bundle?,
        extMap: HashMap<String, Any>
    ) {
        sipAccountInfo = webBaseObject?.data
        if (sipAccountInfo == null) {
            return
        }
        // When nobody is signed in, no request is sent and the page gets no callback.
        if (!iLoginInfo.hasSignIn()) {
            return
        }

        callCenterNetApi.createSipAccount(sipAccountInfo!!)
            .subscribe(object : NetworkResponseSubscriber<BaseResponse<SipAccountInfo>>() {

                override fun onSuccess(data: BaseResponse<SipAccountInfo>) {
                    super.onSuccess(data)
                    RemoteLogWrapper.logI("SipCreateApiSuc", WJSON.toJSONString(data.data))
                    // The fallback is posted before createAccount so that a prompt result can
                    // remove it.
                    doAutoCallBack()
                    // The bound reference routes the service's asynchronous answer to onResult. If
                    // sipAccountApi is null, nothing is created locally and only the fallback
                    // callback reaches the page.
                    sipAccountApi?.createAccount(data.data, this@SipAccountCreateAction::onResult)
                }

                override fun onFailure(
                    code: String?,
                    msg: String?,
                    data: BaseResponse<SipAccountInfo>?,
                    throwable: Throwable?
                ) {
                    super.onFailure(code, msg, data, throwable)
                    RemoteLogWrapper.logI(
                        "SipCreateApiFail",
                        "code:$code ,message:$msg,throwable:${throwable?.message}"
                    )
                    // A code that is null or not a number becomes -1. For example, "403" gives 403
                    // and "E500" gives -1.
                    callBackJs(code?.toIntOrNull() ?: -1, msg)
                }
            })

    }

    private var autoRunnable: Runnable? = null
    fun doAutoCallBack() {
        // reports a registration failure if no result arrives within 5 seconds
        autoRunnable = object : Runnable {
            override fun run() {

                callBackJs(10110, "线路注册异常，请核实后重新输入")
            }
        }
        // The delay is 5 * 1000 = 5000 milliseconds.
        UIOnMainThread.postDelayed(autoRunnable!!, 5 * 1000)
    }

    internal fun onResult(id: Long, state: Int, message: String, accountInfo: String) {
        // This blocks the calling thread for one second before the fallback is removed. A result
        // that arrives more than about four seconds after scheduling therefore lets the fallback
        // fire first.
        SystemClock.sleep(1000)
        autoRunnable?.let { UIOnMainThread.removeCallbacks(it) }
        RemoteLogWrapper.logI("SipCreateServerResult", "id:$id ,state:$state,message:$message")
        // Only state 2 counts as success. It sends code 0 with SipAccountResultInfo(id, state,
        // true).
        if (state == 2) {
            callBackJs(0, null, SipAccountResultInfo(id, state, true))
        } else if (message == "Unauthorized") {
            callBackJs(10001, "账户或密码输入有误，请重新输入")

        } else if (message == "io error") {
            callBackJs(10004, "线路注册异常，请核实后重新输入")

        } else {

            callBackJs(10004, "线路注册异常，请核实后重新输入")

        }
    }

    /**
     * Gives the base class the full generic type of the payload, WebBaseObject wrapping a nullable
     * SipAccountInfo. The anonymous subclass keeps the type arguments that erasure would otherwise
     * drop.
     */
    override fun getType(): Type {
        return object :
            WTypeReference<WebBaseObject<SipAccountInfo?>?>() {}.type
    }
}
