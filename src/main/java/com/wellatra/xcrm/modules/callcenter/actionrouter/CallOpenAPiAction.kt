/*
 * Starts an outbound call through the call-center API from router parameters, then records a
 * call-stage log through the client API. doAction parses the bundle into paramObj and requests the
 * call only when a phone is present and the user is signed in. paramObj is kept as a field, so the
 * network callbacks and addCallStatgeLog read whatever it holds when they run. On success the
 * server message is shown and the stage log is posted with the returned callId; on failure the
 * error is only logged remotely.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.content.Context
import android.os.Bundle

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.library.groups.wrouter.api.actions.IWRouterAction
import com.wellatra.xcrm.common.route.RouteParamUtil
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.call.CallPhoneParam
import com.wellatra.xcrm.model.call.OpenApiCallInfo
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import com.wellatra.xcrm.request.modules.client.ClientNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber

class CallOpenAPiAction : IWRouterAction {

    private lateinit var callCenterNetApi: CallCenterNetApi
    private lateinit var clientNetApi: ClientNetApi
    private lateinit var iLoginInfo: ILoginInfo
    /**
     * Replaced on each doAction call; it stays null until a bundle parses.
     */
    private var paramObj: CallPhoneParam? = null

    init {
        callCenterNetApi = NetRepositoryAdapter.create(CallCenterNetApi::class.java, this)
        clientNetApi = NetRepositoryAdapter.create(ClientNetApi::class.java, this)
        iLoginInfo = DubboAdapter.get(ILoginInfo::class.java)
    }

    /**
     * Returns without any request when the bundle is null, the parameters do not parse, the phone
     * is null or empty, or no user is signed in.
     */
    override fun doAction(context: Context?, bundle: Bundle?, extMap: HashMap<String, Any>) {
        if (bundle == null) return
        paramObj = RouteParamUtil.parseRouteParam(bundle, CallPhoneParam::class.java)
        if (paramObj == null) return
        if (!paramObj!!.phone.isNullOrEmpty()) {
            if (!iLoginInfo.hasSignIn())
                return
            RemoteLogWrapper.logI("CallOpenAPi:${paramObj?.phone}", "start:${WJSON.toJSONString(paramObj)}")
            callCenterNetApi.openApiCall(
                paramObj!!.phone,
                paramObj!!.stage,
                paramObj!!.sourceStage
            )
                .subscribe(object : NetworkResponseSubscriber<BaseResponse<OpenApiCallInfo>>() {
                    override fun onSuccess(t: BaseResponse<OpenApiCallInfo>) {
                        super.onSuccess(t)
                        // A toast is shown only when the server message is non-empty.
                        if (!t.data.message.isNullOrEmpty())
                            ToastUtil.showCenter(t.data.message)
                        RemoteLogWrapper.logI(
                            "CallOpenAPi:${paramObj?.phone}",
                            "suc:${WJSON.toJSONString(paramObj)} callId:${t.data.callId}"
                        )
                        // The stage log is sent only from the success path, so failed calls never
                        // produce one.
                        addCallStatgeLog(t.data.callId)
                    }

                    override fun onFailure(
                        code: String?,
                        message: String?,
                        t: BaseResponse<OpenApiCallInfo>?,
                        throwable: Throwable?
                    ) {
                        super.onFailure(code, message, t, throwable)
                        RemoteLogWrapper.logE(
                            "CallOpenAPi:${paramObj?.phone}",
                            "code:${code}  message:${message}  throwable:${throwable?.message}"
                        )
                    }
                })
        }

    }


    private fun addCallStatgeLog(callId: String?) {
        // The log body starts as a JSON copy of every serialized field of paramObj, with the keys
        // below added or overwritten; a parse error or null result skips the log.
        var obj: WJSONObject = try {
            WJSON.parseWJSONObject(WJSON.toJSONString(paramObj)) ?: return
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }
        val id = paramObj?.id
        val stage = paramObj?.stage
        val sourceId = paramObj?.sourceId
        val sourceStage = paramObj?.sourceStage
        // Phone, stage and id must all be non-empty, e.g. stage "o_contacts" with id "42" passes,
        // while an empty id returns with no request.
        if (paramObj?.phone.isNullOrEmpty() || stage.isNullOrEmpty() || id.isNullOrEmpty())
            return

        if (callId != null)
            obj["callId"] = callId
        obj["phoneNumber"] = paramObj?.phone
        obj["content"] = "手动拨打电话:${paramObj?.phone}"
        obj["channel"] = "sobot"

        // For a contact, the record id moves to contactId, and any copied id and stage are
        // overwritten with the source record's values when both are known.
        if ("o_contacts" == stage) {
            obj["contactId"] = id
            // the source record is only attached when both its id and stage are known
            if (!sourceId.isNullOrEmpty() && !sourceStage.isNullOrEmpty()) {
                obj["id"] = sourceId
                obj["stage"] = sourceStage
            }
        }
        // The empty subscriber adds no handling beyond the base subscriber, so the result is not
        // checked here.
        clientNetApi.addCallStatgeLog(obj)
            .subscribe(object : NetworkResponseSubscriber<BaseResponse<Any>>() {})
    }
}
