/*
 * Handles a web page request to delete a SIP account. It first deletes the account on the server,
 * then removes it locally through the SIP account service. If the local removal returns a positive
 * id, that id is sent to the server through setDefaultSipId, and the page gets its success
 * callback only after that second request finishes. Otherwise success is reported to the page
 * right away.
 */
package com.wellatra.xcrm.modules.callcenter.web.action

import android.content.Context
import android.os.Bundle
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
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber
import java.lang.reflect.Type
import java.util.HashMap

class SipAccountDeleteAction : BaseWebV2Action<SipAccountInfo>() {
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

        // The payload is parsed with the shape given by getType. A null payload ends the action
        // without a callback.
        sipAccountInfo = webBaseObject?.data
        if (sipAccountInfo == null) {
            return
        }
        // When nobody is signed in, nothing is deleted and the page gets no callback.
        if (!iLoginInfo.hasSignIn()) {
            return
        }
        callCenterNetApi.deleteSipAccount(sipAccountInfo!!)
            .subscribe(object : NetworkResponseSubscriber<BaseResponse<Boolean>>() {

                // Only onSuccess is overridden here. A failed server delete therefore sends no
                // callBackJs from this class.
                override fun onSuccess(data: BaseResponse<Boolean>) {
                    super.onSuccess(data)

                    // The value returned by the local deletion is used as an account id. It is
                    // null when sipAccountApi is null.
                    val id = sipAccountApi?.deleteAccount(sipAccountInfo!!)
                    RemoteLogWrapper.logI("SipSetDefault", "id:$id")
                    // For example, an id of 7 starts setDefaultSipId(7), and the page waits for
                    // that request. An id of 0, a negative id or null reports success at once with
                    // empty strings.
                    if (id != null && id > 0L) {

                        setDefaultSipId(id)
                    } else {
                        callBackJs(0, "", "")
                    }


                }
            })
    }

    /**
     * This second request runs only after a local deletion returned a positive id. Its outcome is
     * what the page finally receives.
     */
    fun setDefaultSipId(defaultId: Long) {
        callCenterNetApi.setDefaultSipId(defaultId)
            .subscribe(object : NetworkResponseSubscriber<BaseResponse<Any?>>() {

                override fun onSuccess(data: BaseResponse<Any?>) {
                    super.onSuccess(data)
                    RemoteLogWrapper.logI("SipSetDefaultApiSuc", "" + defaultId)
                    callBackJs(0, "", "")


                }

                override fun onFailure(
                    code: String?,
                    msg: String?,
                    data: BaseResponse<Any?>?,
                    throwable: Throwable?
                ) {
                    super.onFailure(code, msg, data, throwable)
                    // A code that is null or not a number becomes -1. For example, "404" gives 404
                    // and "ERR" gives -1.
                    callBackJs(code?.toIntOrNull() ?: -1, msg)
                }
            })
    }

    /**
     * Declares the payload type WebBaseObject of a nullable SipAccountInfo, even though this
     * action only uses it for deletion.
     */
    override fun getType(): Type {
        return object :
            WTypeReference<WebBaseObject<SipAccountInfo?>?>() {}.type
    }
}
