/*
 * Drives a call window: onCreate fills the bound UI model with the call's info and masked number,
 * reports the call, looks up the business name and, for call-out status, may start a call-center
 * call-out. Call-center events reach switchUIByCallCenterMsgInfo, which updates the status text,
 * keeps the latest CallCenterMsgInfo, starts the call timer or hangs up. Call-out and hang-up
 * requests set a flag and go through doNextProcess, which runs one pending action per call. The
 * latest message info, currCallId and the one-second timer are shared between these paths.
 */
package com.wellatra.xcrm.modules.callcenter.activity.viewmodel

import android.annotation.SuppressLint
import com.android.databinding.library.baseAdapters.BR
import android.app.Application
import com.wellatra.library.groups.autodispose.AutoDispose
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.common.util.UIOnMainThread
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.xcrm.common.util.CRMPhone
import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.model.VoipInfo
import com.wellatra.xcrm.model.client.ClientBusiness
import com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.BaseViewModel
import com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallPhoneWindowUIModel
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager
import com.wellatra.xcrm.modules.callcenter.rxbus.PhoneStateEventRxCallback
import com.wellatra.xcrm.modules.callcenter.sdk.CallCenterSDK
import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterMsgInfo
import com.wellatra.xcrm.request.modules.client.IClientNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CallPhoneWindowViewModel(application: Application): BaseViewModel<CallPhoneWindowUIModel>(application) {
    /**
     * Set from the call info in onCreate, from the callOutV2 response, or from an inbound
     * connected event when still null; doHangUpWrapper falls back to it.
     */
    var currCallId: String?  = null
    /**
     * The two flags below are set just before doNextProcess and cleared by it.
     */
    private var isNeedDoCallOut = false
    private var isNeedDoHangUp = false
    private var currCallCenterMsgInfo: CallCenterMsgInfo? = null
    private var curPhoneNumber: String? = null
    private var timerDispose: Disposable? = null
    /**
     * Seconds shown by the timer; endTimer resets it to 0.
     */
    private var phoneTimeSeconds = 0

    @SuppressLint("CheckResult")
    fun onCreate(callPhoneInfo: CallPhoneInfo) {
        // displayPhone holds the masked form of the number, while callPhoneInfo keeps the raw one
        // used for dialing and matching.
        getUIModel().apply {
            this.callPhoneInfo = callPhoneInfo
            displayPhone = CRMPhone.getInstance().phoneDesen(callPhoneInfo.phone)
            notifyPropertyChanged(BR.callPhoneInfo)
        }
        // This runs before currCallId is read from the call info. When a call-out starts here, its
        // response can later overwrite currCallId.
        switchUIByPhoneStatus()
        currCallId = getUIModel()?.callPhoneInfo?.callId
        curPhoneNumber = getUIModel()?.callPhoneInfo?.phone
        retryReportOutCallDirectionInsert(getUIModel()?.callPhoneInfo)

        getDetail(callPhoneInfo.id, callPhoneInfo.stage)
        if (!callPhoneInfo.isCloudDeviceType()) {
            // For devices that are not cloud devices, the timer runs with the "正在呼叫..." prefix
            // from the start.
            startTimer(false)
        }
    }

    /**
     * 获取record信息
     */
    private fun getDetail(id: String?, stage: String?) {
        getUIModel().let {
            // matchFlag is true only when both id and stage are non-empty; otherwise the lookup is
            // skipped.
            it.matchFlag = !(id.isNullOrEmpty() || stage.isNullOrEmpty())
            it.notifyPropertyChanged(BR.matchFlag)
            if (id.isNullOrEmpty() || stage.isNullOrEmpty()) {
                return
            }
            val subscriber = object : NetworkResponseSubscriber<BaseResponse<List<ClientBusiness>>>() {
                override fun onSuccess(rsp: BaseResponse<List<ClientBusiness>>) {
                    super.onSuccess(rsp)
                    rsp.data?.let {
                        // Only the first entry's objectName is used, and it replaces any earlier
                        // firstRowText; an empty list leaves the text as it was.
                        if (it.isNotEmpty()) { // 覆盖
                            getUIModel().apply {
                                firstRowText = it[0].objectName
                                notifyPropertyChanged(BR.firstRowText)
                            }
                        }
                    }
                }
            }
            clientNetApi.getBusinessName(stage, listOf(id)).subscribe(subscriber)
        }
    }

    /**
     * 接收电话挂断
     */
    fun onReceivePhoneEndStateEvent() {
        endTimer()
        getUIModel().apply {
            phoneStatusTxt = "已挂断"
            notifyPropertyChanged(BR.phoneStatusTxt)
        }
        // Finishing is delayed by 500 ms so the "已挂断" text can be seen first.
        UIOnMainThread.postDelayed(Runnable {
            finish()
        }, 500)
    }

    /**
     * 拨打中心号码, 复用
     */
    fun onNewIntent(callPhoneInfo: CallPhoneInfo?) {
        // Nothing happens when the new info or its callId is null or empty.
        callPhoneInfo?.callId?.let {
            if (it.isEmpty()) {
                return
            }
            // Only the callId is copied into the call info already shown. The new info's id and
            // stage are used for the detail lookup.
            getUIModel().callPhoneInfo?.callId = callPhoneInfo.callId
            retryReportOutCallDirectionInsert(getUIModel()?.callPhoneInfo)
            getDetail(callPhoneInfo.id, callPhoneInfo.stage)
        }
    }

    private fun retryReportOutCallDirectionInsert(entity: CallPhoneInfo?) {
        CallCenterSDK.getInstance().reportOutCallDirectionInsert(entity?.callId, entity)
    }

    private fun changePhoneStatusTxt(statusTxt: String) {
        getUIModel().apply {
            phoneStatusTxt = statusTxt
            notifyPropertyChanged(BR.phoneStatusTxt)
        }
    }

    /**
     * 切换UI状态
     */
    private fun switchUIByPhoneStatus() {
        if (getUIModel().callPhoneInfo?.phoneStatus == CallPhoneInfo.PHONE_STATUS_CALL_OUT) {
            getUIModel().apply {
                phoneStatusTxt = "正在呼叫..."
                // notifyChange refreshes every binding, not only phoneStatusTxt.
                notifyChange()
                doCallOut()
            }
        }
    }

    fun updateUIById(id: String?, stage: String?) {
        if (!(id.isNullOrEmpty() || stage.isNullOrEmpty())) {
            getDetail(id, stage)
        }
    }

    fun hangUp() {
        onShowProgress()
        isNeedDoHangUp = true
        doNextProcess()
    }

    /**
     * 打电话记录
     */
    fun addCallStageLog() {
        // Does nothing until a ring or connected event has stored message info, or after
        // doHangUpWrapper has cleared it.
        if (currCallCenterMsgInfo != null) {
            val phone = getUIModel().callPhoneInfo?.phone
            val params = WJSONObject()
            params.put("id", getUIModel().callPhoneInfo?.id)
            params.put("stage", getUIModel().callPhoneInfo?.stage)
            params.put("sourceId", getUIModel().callPhoneInfo?.sourceId)
            params.put("sourceStage", getUIModel().callPhoneInfo?.sourceStage)
            params.put("callId", currCallCenterMsgInfo?.callId)
            params.put("phoneNumber", getUIModel().callPhoneInfo?.phone)
            params.put("callDirectionType", currCallCenterMsgInfo?.direction)
            // The callId and direction come from the last stored event, while the record fields
            // come from the shown call info.
            PhoneStateEventRxCallback(phone, "sobot", params).receive(PhoneStateManager.PhoneStateEvent(CallCenterMsgInfo.MSG_TYPE_STOP_SERVICE.hashCode()))
        }
    }

    private fun doHangUpWrapper() {
        // Without a stored event, a minimal message is built from currCallId and the SDK's VoIP
        // caller number so the hang-up still names a call.
        if (currCallCenterMsgInfo == null) {
            currCallCenterMsgInfo = CallCenterMsgInfo().apply {
                callId = currCallId
                caller = CallCenterSDK.getInstance().getVoipIfo()?.callNumber
            }
        }
        CallCenterSDK.getInstance().hangUp(currCallCenterMsgInfo)
        // Clearing it makes later addCallStageLog calls do nothing until a new event is stored.
        currCallCenterMsgInfo = null
        // This shows the ended status and posts a finish after 500 ms, yet finish is also called
        // at once below; the delayed finish then meets a window already finishing.
        onReceivePhoneEndStateEvent()
        finish()
    }

    /**
     * 非云设备不走呼叫中心外呼
     */
    private fun doCallOut() {
        // A null callPhoneInfo gives null, which is not false, so the call-out still proceeds.
        if (getUIModel().callPhoneInfo?.isCloudDeviceType() == false) {
            return
        }
        isNeedDoCallOut = true
        doNextProcess()
    }

    @SuppressLint("CheckResult")
    private fun doCallOutWrapper() {
        (CallCenterSDK.getInstance().callOutV2(getUIModel().callPhoneInfo?.phone)
            .`as` (AutoDispose.autoDispose(this)))
            .subscribe(object: NetworkResponseSubscriber<BaseResponse<VoipInfo>>() {

                override fun onSuccess(rsp: BaseResponse<VoipInfo>) {
                    super.onSuccess(rsp)
                    currCallId = rsp.data?.callId
                    CallCenterSDK.getInstance().reportOutCallDirectionInsert(currCallId, getUIModel()?.callPhoneInfo)
                }

                override fun onFailure(code: String?, message: String?, rsp: BaseResponse<VoipInfo>?, throwable: Throwable?) {
                    super.onFailure(code, message, rsp, throwable)
                    // On failure the status text is emptied, leaving whatever the timer or later
                    // events write.
                    changePhoneStatusTxt("")
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    private fun doNextProcess() {
        // Call-out is checked first, and each call consumes at most one flag.
        if (isNeedDoCallOut) {
            isNeedDoCallOut = false
            doCallOutWrapper()
        } else if (isNeedDoHangUp) {
            isNeedDoHangUp = false
            doHangUpWrapper()
            // The progress shown by hangUp is hidden only on the hang-up path.
            onHideProgress()
        }
    }

    fun switchSocketStatus(socketStatus: Int) {

    }

    fun switchUIByCallCenterMsgInfo(callCenterMsgInfo: CallCenterMsgInfo) {
        when (callCenterMsgInfo.msgType) {
            CallCenterMsgInfo.MSG_TYPE_PHONE_STATE_AGENT_RING -> {
                currCallCenterMsgInfo = callCenterMsgInfo
                addCallStageLog()
            }
            CallCenterMsgInfo.MSG_TYPE_PHONE_STATE_AGENT_CONNECTED -> {
                // Direction "1" is a call-center call-out. If the callee differs from the digits
                // of the phone this window shows (as callOutV2 dials them), the call is hung up,
                // but the ringing text is still set.
                if (callCenterMsgInfo.direction == "1") { // 呼叫中心外呼操作
                    callCenterMsgInfo.callee?.run {
                        // Non-digits are stripped before comparing, so "010-1234" matches a callee
                        // of "0101234".
                        if (getUIModel().callPhoneInfo?.phone?.replace("[^\\d]+".toRegex(), "") != callCenterMsgInfo.callee) {
                            L.v("呼叫中心 外呼操作--被叫电话与当前不一致直接挂断...")
                            CallCenterSDK.getInstance().hangUp(callCenterMsgInfo)
                        }
                    }
                    changePhoneStatusTxt("振铃中...")
                } else if(callCenterMsgInfo.direction == "0"){
                    this.currCallCenterMsgInfo = callCenterMsgInfo
                    // An inbound connected event only fills currCallId when none is known yet.
                    if (currCallId == null) {
                        currCallId = callCenterMsgInfo.callId
                    }
                }
            }
            CallCenterMsgInfo.MSG_TYPE_PHONE_STATE_USER_CONNECTED -> {
                // The timer restarts from zero with the "通话中..." prefix.
                startTimer(true)
            }
            CallCenterMsgInfo.MSG_TYPE_AGENT_STATE_BUSY -> {

            }
            CallCenterMsgInfo.MSG_TYPE_REPEAT -> {
                changePhoneStatusTxt("")
            }
            CallCenterMsgInfo.MSG_TYPE_STOP_SERVICE -> {
                // For direction "1" with a numeric duration, the text becomes empty when the
                // duration is 0 or less and "通话结束" otherwise. Other cases leave the text
                // unchanged. The if body itself is empty.
                if (callCenterMsgInfo.direction == "1" && callCenterMsgInfo.duration?.toIntOrNull()?.let {
                        if (it <= 0) {
                            changePhoneStatusTxt("")
                        } else {
                            changePhoneStatusTxt("通话结束")
                        }
                    }
                    != null) {
                }
                endTimer()
                // hangUp runs the hang-up path synchronously, and that path sets the text to
                // "已挂断".
                hangUp()
            }
        }
    }

    private fun formatPhoneTime(): String {
        // For example, 125 seconds gives 2 and 5, formatted as "02:05".
        val min = phoneTimeSeconds/60
        val second = phoneTimeSeconds%60
        return String.format("%02d:%02d", min, second)
    }

    @SuppressLint("CheckResult")
    private fun startTimer(isCloud: Boolean) {
        // Any running timer is disposed and the count is reset first, so only one timer ticks.
        endTimer()
        val alert = if (isCloud) "通话中...\n" else "正在呼叫...\n"
        // The initial delay of 0 makes the first tick come at once, so the display starts at
        // "00:01". Errors are ignored.
        timerDispose = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                phoneTimeSeconds++
                changePhoneStatusTxt(alert + formatPhoneTime())
            },{})
    }

    private fun endTimer() {
        timerDispose?.dispose()
        timerDispose = null
        phoneTimeSeconds = 0
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer so the interval does not outlive the view model.
        endTimer()
    }

    /**
     * The API is built with this view model as the second argument. It is only used from methods
     * called after construction.
     */
    private var clientNetApi: IClientNetApi = NetRepositoryAdapter.create(IClientNetApi::class.java, this)
}
