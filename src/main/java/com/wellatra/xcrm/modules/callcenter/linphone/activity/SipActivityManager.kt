/*
 * Keeps one shared record of the current SIP call: it builds a call record when an outgoing call
 * initialises or an incoming call arrives, updates it as linphone call states come in, and hands
 * it to CallCenterSDK2 for saving when the call ends. onCallStateChange drives this, calling the
 * private record and report helpers and the optional view model. callPhoneInfo, callRecordInfo,
 * currCallId and reportIdList are shared by every method, and the methods that write the record
 * are synchronized on the manager. callPhoneInfo must be set before a record is built, and
 * doUploadRecord clears the record so that a call is saved once.
 */
package com.wellatra.xcrm.modules.callcenter.linphone.activity

import android.os.Build

import com.wellatra.library.groups.common.util.DeviceIdUtil
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.xcrm.common.route.RoutePath
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.model.message.WebSocketMsg
import com.wellatra.xcrm.modules.callcenter.linphone.FloatViewManager
import com.wellatra.xcrm.modules.callcenter.linphone.SipCall
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager
import com.wellatra.xcrm.modules.callcenter.rxbus.PhoneStateEventRxCallback
import com.wellatra.xcrm.modules.callcenter.sdk.CallCenterSDK
import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterMsgInfo
import com.wellatra.xcrm.modules.callcenter.sdk2.CallCenterSDK2

import org.linphone.core.Call

class SipActivityManager {
    /**
     * The holder object is initialised the first time instance is read, so one manager is created
     * lazily.
     */
    private object SingletonHolder {
        val holder = SipActivityManager()
    }

    /**
     * Read again on every initCallRecordInfo, so pid and userWid come from whoever is logged in
     * when the call starts.
     */
    private var iLoginInfo = DubboAdapter.get(ILoginInfo::class.java)

    companion object {
        val instance: SipActivityManager
            get() = SingletonHolder.holder
    }

    /**
     * Null while no call screen is attached, which is why every use goes through a safe call.
     */
    var viewModel: SipCallViewModel? = null

    var callRecordInfo: CallRecordInfo? = null

    /**
     * Shaped as millis-pid-userWid; with no login info both trailing parts are empty, giving
     * "<millis>--".
     */
    var currCallId: String? = null

    var callPhoneInfo: CallPhoneInfo? = null

    /**
     * Holds the linphone state as an int; -1 means no call in progress.
     */
    var curCallState: Int = -1

    //用作记录该笔呼入呼出日志是否上报
    var reportIdList: ArrayList<String> = ArrayList()

    @Synchronized
    fun reset() {
        // Drops the finished call's id so reportIdList does not keep growing; callRecordInfo is
        // left to doUploadRecord, which nulls it.
        reportIdList.remove(currCallId)
        curCallState = -1
        callPhoneInfo = null
        currCallId = null
        callPhoneInfo = null
    }

    fun onViewModelCreate(vm: SipCallViewModel) {
        this.viewModel = vm
    }

    fun onViewModelFinish() {
        this.viewModel = null
    }

    @Synchronized
    private fun initCallRecordInfo() {
        val loginInfo = iLoginInfo.getLoginInfo()
        currCallId = "${System.currentTimeMillis()}-${loginInfo?.pid ?: ""}-${loginInfo?.userWid ?: ""}"
        // Writing the id back lets retryReportOutCallDirectionInsert pass its non-empty callId
        // check.
        callPhoneInfo?.callId = currCallId
        callRecordInfo = CallRecordInfo().apply {
            callId = currCallId
            startTime = System.currentTimeMillis()
            // Placeholder until doUploadRecord computes endTime from the duration.
            endTime = startTime
            IMEI = DeviceIdUtil.get()
            pid = loginInfo?.pid
            userWid = loginInfo?.userWid
            systemVersion = Build.VERSION.RELEASE
            brand = Build.BRAND
            deviceType = 13
            // Incoming calls put the number in both caller and callee; outgoing calls leave caller
            // empty.
            if (callPhoneInfo?.phoneStatus == CallPhoneInfo.PHONE_STATUS_CALL_IN) {
                caller = callPhoneInfo?.phone
                callee = callPhoneInfo?.phone ?: null
            } else {
                caller = ""
                callee = callPhoneInfo?.phone ?: null
            }
        }
    }

    fun getCurDisplayTime(): Int {
        // With no record the start is now, so the result is 0; a record started 65,400 ms ago
        // gives 65.
        val startTime = callRecordInfo?.startTime ?: System.currentTimeMillis()
        return ((System.currentTimeMillis() - startTime) / 1000).toInt()
    }

    @Synchronized
    private fun updateCallRecordInfo(path: String?) {
        callRecordInfo?.apply {
            nativeFullPath = path
            recordUploadStatus = CallRecordInfo.CALL_RECORD_STATUS_RECORD_NOUPLOAD
            if (callPhoneInfo?.phoneStatus == CallPhoneInfo.PHONE_STATUS_CALL_IN) {
                caller = callPhoneInfo?.phone
                callee = callPhoneInfo?.phone ?: null
            } else {
                caller = ""
                callee = callPhoneInfo?.phone ?: null
            }
        }
    }

    /**
     * The checks are independent ifs, so StreamsRunning runs both the start block and the
     * record-path update below.
     */
    fun onCallStateChange(call: SipCall) {
        curCallState = call.callState
        // callPhoneInfo must already hold the dialled number here, since the record copies the
        // phone and direction from it.
        if (call.callState == Call.State.OutgoingInit.toInt()) {
            initCallRecordInfo()
            addCallStageLog()
        }
        if (call.callState == Call.State.StreamsRunning.toInt()) {
            // Restarting the clock at media start makes duration and display time count talk time
            // rather than ringing.
            callRecordInfo?.startTime = System.currentTimeMillis()
            FloatViewManager.instance.updateFloatView(0)
            viewModel?.onCallStart()
        }
        if (call.callState == Call.State.End.toInt()
                || call.callState == Call.State.Released.toInt()) {
            viewModel?.onCallEnd(call)
            // Without a call screen (minimised to the bubble) the record is saved here;
            // doUploadRecord hands each call's record over once.
            if (callRecordInfo != null) {
                // Passing 0 is harmless here: with a non-null call the duration comes from
                // call.duration.
                doUploadRecord(call, 0)
                // Runs after the upload because doUploadRecord reads callPhoneInfo to build the
                // message.
                reset()
            }
            // Runs for both End and Released, even when the record was already saved by the first
            // of them.
            FloatViewManager.instance.dismissFloatView()
            curCallState = -1
        }
        // Error neither saves nor resets; the record waits for End or Released.
        if (call.callState == Call.State.Error.toInt()) {
            viewModel?.onCallError()
            FloatViewManager.instance.dismissFloatView()
        }
        if (call.callState == Call.State.Connected.toInt()
                || call.callState == Call.State.StreamsRunning.toInt()
                || call.callState == Call.State.IncomingEarlyMedia.toInt()) {
            updateCallRecordInfo(call.recordPath)
            retryReportOutCallDirectionInsert()
        }
        if (call.callState == Call.State.OutgoingRinging.toInt()
                || call.callState == Call.State.OutgoingEarlyMedia.toInt()) {
            // Retried at each ringing or media state, but reportIdList lets only the first attempt
            // per callId through.
            retryReportOutCallDirectionInsert()

        }
    }

    /**
     * Inside apply, id, stage, sourceId, sourceStage and callId are the CallPhoneInfo fields, sent
     * under the "sobot" tag.
     */
    private fun addCallStageLog() {
        callPhoneInfo?.apply {
            val inState = WJSONObject().apply {
                put("id", id)
                put("stage", stage)
                put("sourceId", sourceId)
                put("sourceStage", sourceStage)
                put("callId", callId)
                put("phoneNumber", callPhoneInfo?.phone)
                put("callDirectionType", callPhoneInfo?.phoneStatus)
            }
            val event = PhoneStateEventRxCallback(phone, "sobot", inState)
            event.receive(PhoneStateManager.PhoneStateEvent(CallCenterMsgInfo.MSG_TYPE_STOP_SERVICE.hashCode()))
        }
    }

    private fun retryReportOutCallDirectionInsert() {
        // Before initCallRecordInfo the callId is empty, so nothing is reported that early.
        if (!callPhoneInfo?.callId.isNullOrEmpty() && !callPhoneInfo?.phone.isNullOrEmpty()) {
            callPhoneInfo?.apply {
                val callId = this@SipActivityManager.callPhoneInfo?.callId
                if (callId != null) {
                    // return@apply only leaves the lambda; the id is added before the SDK call, so
                    // a failed report is never retried.
                    if (reportIdList.contains(callId)) {
                        return@apply
                    }
                    reportIdList.add(callId)
                    // The direction flag is 1 for outgoing and 0 for everything else.
                    CallCenterSDK.getInstance().reportOutCallDirectionInsert(this@SipActivityManager.callPhoneInfo?.callId, this, if (this@SipActivityManager.callPhoneInfo?.phoneStatus == CallPhoneInfo.PHONE_STATUS_CALL_OUT) 1 else 0)
                }
            }
        }
    }

    fun startActivityFromFloatView() {
        callPhoneInfo?.apply {
            // The flag travels in the route parameter so SipCallActivity can grow the screen out
            // of the bubble.
            fromFloatView = true
            WRouter.getInstance().build(RoutePath.withParam("/callcenter/sipwindow", this)).navigation()
        }
    }

    fun startActivityByCallOut() {
        callPhoneInfo?.apply {
            WRouter.getInstance().build(RoutePath.withParam("/callcenter/sipwindow", this)).navigation()
        }
    }

    fun startActivityByCallIn(phone: String?) {
        // Replaces any earlier phone info with one that holds only the number and the incoming
        // direction.
        callPhoneInfo = CallPhoneInfo().apply {
            phoneStatus = CallPhoneInfo.PHONE_STATUS_CALL_IN
            this.phone = phone
        }
        initCallRecordInfo()
        addCallStageLog()
        callPhoneInfo?.apply {
            WRouter.getInstance().build(RoutePath.withParam("/callcenter/sipwindow", this)).navigation()
        }
    }

    @Synchronized
    fun doUploadRecord(call: SipCall?, phoneTimeSeconds: Int) {
        // With a SIP call, duration and direction (dir 0 gives 1) come from it; otherwise from
        // phoneTimeSeconds and callPhoneInfo. With a duration of 42 seconds, endTime is startTime
        // + 42,000.
        if (call != null) {
            callRecordInfo?.apply {
                duration = call.duration.toLong()
                endTime = startTime + duration * 1000
                // A zero-length call is marked unrecorded and its file path is cleared.
                if (duration == 0L) {
                    recordUploadStatus = CallRecordInfo.CALL_RECORD_STATUS_UNRECORD
                    nativeFullPath = ""
                }
                callDirection = if (call.dir == 0) 1 else 0
            }
        } else {
            callRecordInfo?.apply {
                duration = phoneTimeSeconds.toLong()
                endTime = startTime + duration * 1000
                if (duration == 0L) {
                    recordUploadStatus = CallRecordInfo.CALL_RECORD_STATUS_UNRECORD
                    nativeFullPath = ""
                }
                callDirection = if (callPhoneInfo?.phoneStatus == CallPhoneInfo.PHONE_STATUS_CALL_OUT) 1 else 0
            }
        }
        callRecordInfo?.apply {
            // If the phone info does not parse into a WebSocketMsg, nothing is saved, but the
            // record is still cleared below.
            var msgFromJson = WJSON.parseObject(WJSON.toJSONString(callPhoneInfo), WebSocketMsg::class.java)
            if (caller == null) {
                caller = ""
            }
            msgFromJson?.let {
                CallCenterSDK2.getInstance().saveCallRecordInfo(this, it)
            }
        }
        // Handed over: a later end event of the same call saves nothing more.
        callRecordInfo = null
    }

    fun updateStageById(callId: String?, id: String?, stage: String?) {
        // Stage updates that carry another call's id are ignored.
        if (callId.equals(currCallId)) {
            callPhoneInfo?.id = id
            callPhoneInfo?.stage = stage
        }
    }
}
