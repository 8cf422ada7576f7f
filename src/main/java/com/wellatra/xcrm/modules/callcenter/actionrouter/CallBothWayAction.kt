/*
 * Router action that starts a two-way call to a phone number passed in the route bundle. doAction
 * checks the parameters and sign-in state, then asks the call center API to place the call. On
 * success it shows the server message, records the returned call id, reports the outbound call and
 * posts a call-stage log. The parameters live in the paramObj field, so the callbacks read
 * whatever that field holds when the response arrives.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.content.Context
import android.os.Bundle

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wrouter.api.actions.IWRouterAction
import com.wellatra.xcrm.common.route.RouteParamUtil
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.call.BothWayInfo
import com.wellatra.xcrm.model.call.CallPhoneParam
import com.wellatra.xcrm.modules.callcenter.sdk.CallCenterSDK
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import com.wellatra.xcrm.request.modules.client.ClientNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber

class CallBothWayAction : IWRouterAction {
    private val callCenterNetApi: CallCenterNetApi = NetRepositoryAdapter.create(CallCenterNetApi::class.java, this)
    private val clientNetApi: ClientNetApi = NetRepositoryAdapter.create(ClientNetApi::class.java, this)
    private val iLoginInfo: ILoginInfo = DubboAdapter.get(ILoginInfo::class.java)

    private var paramObj: CallPhoneParam? = null

    /**
     * Each rejection (a missing bundle, unparsable parameters, an empty phone or no signed-in
     * user) returns silently, with no toast and no log.
     */
    override fun doAction(context: Context?, bundle: Bundle?, extMap: HashMap<String, Any>) {
        // 参数
        if (bundle == null) {
            return
        }
        paramObj = RouteParamUtil.parseRouteParam(bundle, CallPhoneParam::class.java)
        if (paramObj == null) {
            return
        }
        if (paramObj?.phone.isNullOrEmpty()) {
            return
        }

        // 权限
        if (!iLoginInfo.hasSignIn()) {
            return
        }

        // 日志：入口
        RemoteLogWrapper.logI("CallPhoneBothWay:${paramObj?.phone}", "start:${WJSON.toJSONString(paramObj)}")

        callCenterNetApi.bothWayCall(paramObj!!.phone).subscribe(object : NetworkResponseSubscriber<BaseResponse<BothWayInfo>>() {
            override fun onSuccess(t: BaseResponse<BothWayInfo>) {
                super.onSuccess(t)

                // 提示
                t.data.message?.let {
                    ToastUtil.show(ApplicationWrapper.getAInstance().application, it)
                }

                // The call id is stored before reporting, so both the SDK report and the
                // serialized copy built in addCallStatgeLog carry the new call id.
                paramObj?.callId = t.data.callId

                // 上报
                CallCenterSDK.getInstance().reportOutCallDirectionInsert(t.data.callId, paramObj, 1, 11)

                // 调用拨打轨迹
                addCallStatgeLog()

                // 日志：拨打电话成功
                RemoteLogWrapper.logI("CallPhoneBothWay:${paramObj?.phone}", "suc:${WJSON.toJSONString(paramObj)}")
            }

            override fun onFailure(code: String?, message: String?, t: BaseResponse<BothWayInfo>?, throwable: Throwable?) {
                super.onFailure(code, message, t, throwable)

                // 日志：onFailure
                RemoteLogWrapper.logE("CallPhoneBothWay:${paramObj?.phone}", "code:$code  message:$message  throwable:${throwable?.message}")
            }
        })
    }

    private fun addCallStatgeLog() {
        // Round-trips paramObj through JSON to get a mutable copy holding all its serialized
        // fields; a parse failure or a null result ends the method.
        val data = try {
            WJSON.parseWJSONObject(WJSON.toJSONString(paramObj))
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } ?: return

        val id = paramObj?.id
        val stage = paramObj?.stage
        val sourceId = paramObj?.sourceId
        val sourceStage = paramObj?.sourceStage
        val phone = paramObj?.phone
        // A stage-log entry needs a phone, a stage and an id; if any of them is missing, nothing
        // is sent.
        if (phone.isNullOrEmpty() || stage.isNullOrEmpty() || id.isNullOrEmpty()) {
            return
        }

        // 赋值
        data.apply {
            put("phoneNumber", paramObj?.phone)
            put("content", "手动拨打电话:${paramObj?.phone}")
            put("channel", "sobot")
            // For a contact, the contact's own id moves to contactId, and the copy's id and stage
            // are overwritten only when both source fields exist. For example, stage o_contacts,
            // id c1, sourceId s9 and sourceStage lead give contactId c1, id s9 and stage lead.
            if ("o_contacts" == stage) {
                put("contactId", id)
                if (!sourceId.isNullOrEmpty() && !sourceStage.isNullOrEmpty()) {
                    put("id", sourceId)
                    put("stage", sourceStage)
                }
            }
        }

        // The response is ignored beyond whatever the empty subscriber's base class does.
        clientNetApi.addCallStatgeLog(data)
                .subscribe(object : NetworkResponseSubscriber<BaseResponse<Any>>() {})
    }
}
