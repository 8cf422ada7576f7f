/*
 * Treats an idle phone state as the end of one outbound call described by a CallPhoneParam.
 * doCallEnd then logs the parameters remotely, releases the shared PhoneStateManager and, in
 * socket scenes, notifies CallCenterSDK2. If phone, stage and id are all present, it posts a call
 * log built from a JSON copy of the parameters. A successful post broadcasts list and detail
 * refresh events on RxBus.
 */
package com.wellatra.xcrm.modules.callcenter.rxbus

import android.telephony.TelephonyManager
import com.wellatra.library.groups.common.rxbus.IRxBusCallback
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.xcrm.common.event.RefreshClientListEvent
import com.wellatra.xcrm.common.event.RefreshPageDetailEvent
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.model.call.CallPhoneParam
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager.PhoneStateEvent
import com.wellatra.xcrm.modules.callcenter.sdk2.CallCenterSDK2
import com.wellatra.xcrm.request.modules.client.ClientNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber

class PCCallSmallPhoneStateEventRxCallback(var callPhoneParam: CallPhoneParam): IRxBusCallback<PhoneStateEvent> {
    private val clientNetApi = NetRepositoryAdapter.create(ClientNetApi::class.java, this)

    /**
     * Ringing and off-hook states are ignored; only CALL_STATE_IDLE leads to doCallEnd.
     */
    override fun receive(event: PhoneStateEvent) {
        // 本次操作通话结束
        if(event.state == TelephonyManager.CALL_STATE_IDLE){
            doCallEnd()
        }
    }

    private fun doCallEnd() {
        RemoteLogWrapper.logI("SmallCallPhoneEnd:${callPhoneParam.id}", WJSON.toJSONString(callPhoneParam))
        // Release happens before any field checks, so the manager is released even when no log is
        // sent.
        PhoneStateManager.getInstance().release()
        var id = callPhoneParam.id
        val stage = callPhoneParam.stage
        val phone = callPhoneParam.phone
        val callId = callPhoneParam.callId
        // The socket end message depends only on the scene, not on whether phone, stage or id are
        // present.
        if(callPhoneParam.isSocketScene()){
            CallCenterSDK2.getInstance().sendCallOutEndSocket(callId)
        }
        if (!phone.isNullOrEmpty()) {
            if (!stage.isNullOrEmpty()) {
                if (!id.isNullOrEmpty()) {
                    // Serialising to a string and parsing it back gives a new WJSONObject, so the
                    // removals and writes below leave callPhoneParam unchanged. A parse failure
                    // leaves obj null and ends the method.
                    var obj : WJSONObject?= null
                    try {
                        obj = WJSON.parseWJSONObject(WJSON.toJSONString(callPhoneParam))
                    }catch (t: Throwable){
                        t.printStackTrace()
                    }
                    if(obj == null){
                        return
                    }
                    // sourceId and sourceStage are always taken out of the body and are put back,
                    // as id and stage, only for o_contacts calls.
                    val sourceId = obj.remove("sourceId")?.toString()
                    val sourceStage = obj.remove("sourceStage")?.toString()
                    obj.apply {
                        this["phoneNumber"] = phone
                        this["content"] = "手动拨打电话:${phone}"
                        this["channel"] = "sobot"
                        // Example: stage "o_contacts", id "c1", sourceId "s9", sourceStage "lead"
                        // gives contactId "c1", id "s9", stage "lead". If either source value is
                        // empty, id and stage keep the copied values.
                        if ("o_contacts" == stage){
                            this["contactId"] = id!!
                            if (!sourceId.isNullOrEmpty() && !sourceStage.isNullOrEmpty()){
                                this["id"] = sourceId
                                this["stage"] = sourceStage
                            }
                        }
                    }
                    clientNetApi.addCallStatgeLog(obj).subscribe(object : NetworkResponseSubscriber<BaseResponse<Any>>(){
                        override fun onSuccess(t: BaseResponse<Any>) {
                            super.onSuccess(t)
                            // The refresh events use the local stage and id read before the body
                            // was rewritten, so the example above still refreshes "o_contacts" and
                            // "c1".
                            RxBus.getInstance().post(RefreshClientListEvent(stage!!))
                            RxBus.getInstance().post(RefreshPageDetailEvent(id))
                        }
                    })
                }
            }
        }
    }
}
