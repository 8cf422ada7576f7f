/*
 * Reads a SIP account from the web page's payload, uploads it to the server when the user is
 * signed in, then passes it to the local SIP account service and reports the outcome to the
 * JavaScript caller. Control runs from doActionInternal to the network subscriber. On success,
 * doAutoCallBack schedules a five-second fallback and updateAccount is given onResult as its
 * callback. onResult cancels that fallback through the shared autoRunnable and maps the state and
 * message to a callback code.
 */
package com.wellatra.xcrm.modules.callcenter.web.action

import android.content.Context
import android.os.Bundle

import com.wellatra.library.groups.common.util.UIOnMainThread
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.webviewsdk.actionrouter.base.BaseWebV2Action
import com.wellatra.library.groups.webviewsdk.enity.WebBaseObject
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

/**
 * sip账户更新到服务器
 * 本地化账户信息
 */
class SipAccountUpdateAction : BaseWebV2Action<SipAccountInfo>() {

    /**
     * Set from the payload before the null check; onSuccess reads it with !!, which holds because
     * a null payload returns before any request is sent.
     */
    private var sipAccountInfo: SipAccountInfo? = null
    private var sipAccountApi: ISipAccountApi? = DubboAdapter.get(ISipAccountApi::class.java)
    private val iLoginInfo = DubboAdapter.get(ILoginInfo::class.java)
    private val callCenterNetApi = NetRepositoryAdapter.create(CallCenterNetApi::class.java, this)

    override fun doActionInternal(context: Context, bundle: Bundle?, extMap: HashMap<String, Any>) {
        val data = this.webBaseObject?.data
        sipAccountInfo = data
        // A null payload or a signed-out user returns without calling back JavaScript.
        if (data == null) {
            return
        }
        if (!iLoginInfo.hasSignIn()) {
            //登陆状态不对，不再执行后续操作
            return
        }

        //上传账户到服务器
        callCenterNetApi.updateSipAccount(data)
            .subscribe(object : NetworkResponseSubscriber<BaseResponse<SipAccountInfo>>() {
                override fun onSuccess(t: BaseResponse<SipAccountInfo>) {
                    super.onSuccess(t)
                    RemoteLogWrapper.logI("SipUpdateApiSuc", "SipUpdateApiSuc")
                    //上传服务器成功

                    doAutoCallBack()
                    // The fallback is scheduled before this call, so even a callback that arrives
                    // during updateAccount finds autoRunnable set and can cancel it.
                    sipAccountApi?.updateAccount(sipAccountInfo!!, ::onResult)
                }

                override fun onFailure(
                    code: String?,
                    message: String?,
                    t: BaseResponse<SipAccountInfo>?,
                    throwable: Throwable?
                ) {
                    super.onFailure(code, message, t, throwable)
                    RemoteLogWrapper.logI(
                        "SipUpdateApiFail",
                        "code:$code ,message:$message,throwable:${throwable?.message}"
                    )
                    // Non-numeric or null codes become -1, so "500" gives 500 while "abc" gives
                    // -1.
                    val codeInt = code?.toIntOrNull() ?: -1
                    callBackJs(codeInt, message)
                }
            })
    }

    /**
     * If onResult does not remove the runnable within 5000 ms, JavaScript receives code 10110.
     */
    fun doAutoCallBack() {
        autoRunnable = Runnable {
            callBackJs(10110, "线路注册异常，请核实后重新输入")
        }
        UIOnMainThread.postDelayed(autoRunnable, 5000)
    }

    /**
     *
     * @param id Long
     * @param state Int 2：注册成功
     * @param message String
     * @param info String
     */
    internal fun onResult(id: Long, state: Int, message: String, info: String) {
        RemoteLogWrapper.logI(
            "SipUpdateServerResult",
            "id:$id ,state:$state,message:$message"
        )
        // Removing the pending fallback stops JavaScript from getting both this result and the
        // timeout code.
        autoRunnable?.let {
            UIOnMainThread.removeCallbacks(it)
        }
        // State 2 means registration succeeded, so the id and state are echoed with onLine set to
        // true.
        if (state == 2) {
            callBackJs(data = SipAccountResultInfo(id, state, true))
            return
        }
        // Any state other than 2 is an error: message "Unauthorized" maps to 10001 (bad account or
        // password), and anything else maps to 10004.
        when (message) {
            "Unauthorized" -> {
                callBackJs(10001, "账户或密码输入有误，请重新输入")
            }

            else -> {
                callBackJs(10004, "线路注册异常，请核实后重新输入")
            }
        }
    }

    /**
     * An anonymous WTypeReference subclass keeps the full generic type
     * WebBaseObject<SipAccountInfo>, which a plain class literal would lose to erasure.
     */
    override fun getType(): Type {
        return object : WTypeReference<WebBaseObject<SipAccountInfo>>() {}.type
    }

    /**
     * Written by doAutoCallBack and cleared from the main-thread queue by onResult.
     */
    private var autoRunnable: Runnable? = null
}
