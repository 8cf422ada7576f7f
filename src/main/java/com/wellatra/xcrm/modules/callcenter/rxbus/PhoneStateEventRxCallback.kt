/*
 * Turns the end of a dialed call into a call-log request built from a caller-supplied WJSONObject.
 * The call counts as ended on an idle state, or on a state equal to the hash of
 * CallCenterMsgInfo.MSG_TYPE_STOP_SERVICE. A successful post broadcasts list and detail refresh
 * events. PhoneStateManager is released on both exits of the ending branch.
 */
package com.wellatra.xcrm.modules.callcenter.rxbus

import android.telephony.TelephonyManager
import com.wellatra.library.groups.common.rxbus.IRxBusCallback
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.xcrm.common.event.RefreshClientListEvent
import com.wellatra.xcrm.common.event.RefreshPageDetailEvent
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager.PhoneStateEvent
import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterMsgInfo
import com.wellatra.xcrm.request.modules.client.ClientNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber

class PhoneStateEventRxCallback(var phone: String?, var channel: String, var pObj: WJSONObject) : IRxBusCallback<PhoneStateEvent> {
    private val clientNetApi = NetRepositoryAdapter.create(ClientNetApi::class.java, this)
    /**
     * Any state other than these two leaves pObj untouched and keeps the manager held.
     */
    override fun receive(event: PhoneStateEvent) {
        // 本次操作通话结束
        if (event.state == TelephonyManager.CALL_STATE_IDLE
                || event.state == CallCenterMsgInfo.MSG_TYPE_STOP_SERVICE.hashCode()) {
            val id = pObj.get("id")?.toString()
            val stage = pObj.get("stage")?.toString()
            // These removals change pObj itself and run before the checks below, so they apply
            // even when no log is posted.
            val sourceId = pObj.remove("sourceId")?.toString()
            val sourceStage = pObj.remove("sourceStage")?.toString()
            if (!phone.isNullOrEmpty()) {
                if (!stage.isNullOrEmpty()) {
                    if (!id.isNullOrEmpty()) {
                        // Writes go straight into the caller's pObj. For o_contacts the contact id
                        // moves to contactId, and id and stage are replaced by the source pair
                        // only when both are non-empty.
                        pObj.apply {
                            this["content"] = "手动拨打电话:${phone}"
                            this["channel"] = channel
                            if ("o_contacts" == stage){
                                this["contactId"] = id
                                if (!sourceId.isNullOrEmpty() && !sourceStage.isNullOrEmpty()){
                                    this["id"] = sourceId
                                    this["stage"] = sourceStage
                                }
                            }
                        }
                        clientNetApi.addCallStatgeLog(pObj).subscribe(object : NetworkResponseSubscriber<BaseResponse<Any>>(){
                            override fun onSuccess(t: BaseResponse<Any>) {
                                super.onSuccess(t)
                                // stage and id were read before the rewrite, so the refreshes
                                // target the original record even when the body now carries the
                                // source id.
                                RxBus.getInstance().post(RefreshClientListEvent(stage))
                                RxBus.getInstance().post(RefreshPageDetailEvent(id))
                            }
                        })
                        // The release below covers the branch where phone, stage or id is empty.
                        PhoneStateManager.getInstance().release()
                        return
                    }
                }
            }
            PhoneStateManager.getInstance().release()
        }
    }
}
