/*
 * Routes RxJava results to callbacks. onNext sends retCode "000000" to onSuccess and any other
 * code to onFailure. onError sends only the throwable to onFailure. onFinish runs after either
 * path, and since onComplete does nothing, end-of-request work belongs in onFinish.
 */
package com.wellatra.xcrm.modules.callcenter.sdk.request.subscriber

import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterSDKBaseResponse
import io.reactivex.subscribers.DisposableSubscriber

open class CallCenterSDKNetworkResponseSubscriber<T : CallCenterSDKBaseResponse> : DisposableSubscriber<T>() {
    /**
     * Maps known retCodes to user-facing text and is rebuilt for each subscriber instance.
     */
    private val ERR_MSG_MAP: HashMap<String?, String?> = HashMap()

    init {
        ERR_MSG_MAP["999999"] = "云呼叫异常，请联系售后客服"
        ERR_MSG_MAP["100004"] = "已在其他地方登录"
        ERR_MSG_MAP["100016"] = "正在通话中，请稍后"
        ERR_MSG_MAP["100030"] = "坐席状态异常，请重新切换空闲/离线"
        ERR_MSG_MAP["100031"] = "坐席状态异常，请重新切换空闲/离线"
        ERR_MSG_MAP["100039"] = "正在为您分配回呼号码，请稍后切换状态"
        ERR_MSG_MAP["100040"] = "正在为您分配回呼号码，请稍后进行外呼"
        ERR_MSG_MAP["100041"] = "请联系管理员查看外显号码是否已配置"
        ERR_MSG_MAP["100099"] = "请在SIP客户端或话机上登录后台配置的SIP账号"
        ERR_MSG_MAP["200011"] = "坐席已离线，请重新置为空闲状态"
    }

    override fun onNext(t: T) {
        if ("000000" == t.retCode) {
            onSuccess(t)
        } else {
            //result error
            val retMsg = t.retMsg
            onFailure(t.retCode, retMsg, t, null)
        }
        onFinish()
    }

    override fun onComplete() {

    }

    open fun onSuccess(t: T) {

    }

    override fun onError(throwable: Throwable?) {
        if (throwable != null) {
            throwable?.printStackTrace()
        }
        onFailure(null, null, null, throwable)
        onFinish()
    }

    open fun onFailure(code: String?, message: String?, t: T?, throwable: Throwable?) {
        (ERR_MSG_MAP[code] ?: message).also {
            ToastUtil.showCenter(it)
        }
    }

    open fun onFinish() {

    }
}
