/*
 * Drives the in-call screen of a SIP phone call. It fills a bound UI model from the call info,
 * runs a per-second call-duration timer, and looks up the matched business name and the number's
 * region over the network. It also handles answering, hanging up and shrinking the screen into a
 * floating view. onCreate must run first, because every later step reads callPhoneInfo from the UI
 * model. Call state and recording upload are held by SipActivityManager, and hangUp runs upload,
 * terminate, then the end-state handling that stops the timer and either closes the screen or
 * shows a low-storage prompt.
 */
package com.wellatra.xcrm.modules.callcenter.linphone.activity

import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.android.databinding.library.baseAdapters.BR
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.shadow.core.runtime.ShadowApplication
import android.app.Application
import com.tencent.shadow.core.runtime.UriConverter
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.UIOnMainThread
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.xcrm.common.view.dialog.UIAlertDialog
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.AddressInfo
import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.model.client.ClientBusiness
import com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.BaseViewModel
import com.wellatra.xcrm.modules.callcenter.linphone.FloatViewManager
import com.wellatra.xcrm.modules.callcenter.linphone.LinPhoneSDK
import com.wellatra.xcrm.modules.callcenter.linphone.SipCall
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import com.wellatra.xcrm.request.modules.client.IClientNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Arrays
import java.util.concurrent.TimeUnit

import org.linphone.core.Call

/**
 * View model for one call screen; all UI changes go through fields on the UI model followed by
 * notifyPropertyChanged so the data binding redraws.
 */
class SipCallViewModel(application: Application) : BaseViewModel<SipCallUIModel>(application) {

    private val iLoginInfo = DubboAdapter.get(ILoginInfo::class.java)
    private lateinit var clientNetApi: IClientNetApi
    private lateinit var callNetApi: CallCenterNetApi
    private var timerDispose: Disposable? = null
    /**
     * Seconds shown on the timer; showFloatingView reads it to seed the floating view, the
     * recording upload reads it, and endTimer resets it to 0.
     */
    var phoneTimeSeconds: Int = 0
    /**
     * Set on the first hangUp and never cleared, so the hang-up sequence runs at most once per
     * view model.
     */
    private var isHangUp: Boolean = false

    /**
     * Both lateinit APIs are created here, so they exist before onCreate or any lookup uses them.
     */
    init {
        clientNetApi = NetRepositoryAdapter.create(IClientNetApi::class.java, this)
        callNetApi = NetRepositoryAdapter.create(CallCenterNetApi::class.java, this)
    }

    fun onCreate(callPhoneInfo: CallPhoneInfo) {
        getUIModel().callPhoneInfo = callPhoneInfo
        // Both flags come from the same comparison; acceptCall later clears only the accept-button
        // flag, while incoming stays true.
        getUIModel().showncomingAccept =
                (callPhoneInfo.phoneStatus == CallPhoneInfo.PHONE_STATUS_CALL_IN)
        getUIModel().incoming = (callPhoneInfo.phoneStatus == CallPhoneInfo.PHONE_STATUS_CALL_IN)
        getUIModel().displayPhone = callPhoneInfo.phone
        //刷新数据
        getUIModel().notifyPropertyChanged(BR.callPhoneInfo)
        //如果正在接打电话 显示时间计数
        // Incoming early media (17) is still before the answer, though its code is above Error.
        val curCallState = SipActivityManager.instance.curCallState
        // Before the call connects (or during incoming early media) only the waiting text is
        // shown; Error and later states close the screen; anything else is a live call, so the
        // timer resumes from the manager's current display time instead of restarting at zero.
        if (curCallState < Call.State.Connected.toInt() || curCallState == Call.State.IncomingEarlyMedia.toInt()) {
            switchUIByPhoneStatus()
        } else if (curCallState >= Call.State.Error.toInt()) {
            finish()
        } else {
            startTimer(SipActivityManager.instance.getCurDisplayTime())
        }

        //匹配客户或公海
        if (callPhoneInfo.phoneStatus != CallPhoneInfo.PHONE_STATUS_CALL_IN) {
            // Only outgoing calls are matched here; updateUIById can trigger the same lookup
            // later.
            getDetail(callPhoneInfo.id, callPhoneInfo.stage)
        }

        //匹配地址
        var phone = callPhoneInfo.phone
        // The SIP prefix is stripped from the front so the address lookup gets the bare number.
        if (callPhoneInfo.sipPrefix != null && phone != null) {
            phone = phone.removePrefix(callPhoneInfo.sipPrefix!!)
        }
        getAddress(phone)
    }

    /**
     * matchFlag is written and published before the early return, so a missing id or stage clears
     * the flag rather than leaving an old value.
     */
    private fun getDetail(id: String?, stage: String?) {
        //刷新匹配flag
        getUIModel().matchFlag = !id.isNullOrEmpty() && !stage.isNullOrEmpty()
        getUIModel().notifyPropertyChanged(BR.matchFlag)
        if (id.isNullOrEmpty() || stage.isNullOrEmpty()) {
            return
        }
        // Asks for a single id, and only the first returned business is used for the first row; an
        // empty or null list leaves the row unchanged.
        clientNetApi.getBusinessName(stage, Arrays.asList(id))
                .subscribe(object : NetworkResponseSubscriber<BaseResponse<List<ClientBusiness>>>() {
                    override fun onSuccess(t: BaseResponse<List<ClientBusiness>>) {
                        super.onSuccess(t)
                        val list = t.data
                        if (!list.isNullOrEmpty()) {
                            val obj = list[0]
                            val objName = obj.objectName
                            //刷新firstRow
                            getUIModel().firstRowText = objName
                            getUIModel().notifyPropertyChanged(BR.firstRowText)
                        }
                    }
                })
    }

    private fun getAddress(phone: String?) {
        if (phone != null) {
            callNetApi.getAddress(phone)
                    .subscribe(object : NetworkResponseSubscriber<BaseResponse<AddressInfo>>() {
                        override fun onSuccess(t: BaseResponse<AddressInfo>) {
                            super.onSuccess(t)
                            // A number the server cannot place has no data: no address then.
                            val data = t.data ?: return
                            // The region is shown as province and city joined by one space.
                            getUIModel().address = data.provinceName + " " + data.cityName
                            getUIModel().notifyPropertyChanged(BR.address)
                        }
                    })
        }
    }

    fun onCallEnd(call: SipCall) {
        hangUp(call)
    }

    fun onCallError() {
        endTimer()
    }

    /**
     * A newly started call always counts from zero, unlike onCreate, which resumes from the
     * manager's time.
     */
    fun onCallStart() {
        startTimer(0)
    }

    /**
     * Stops the timer first, then marks the call as hung up and removes any floating view before
     * deciding how to close the screen.
     */
    private fun onReceivePhoneEndStateEvent() {
        endTimer()
        getUIModel().phoneStatusTxt = "已挂断"
        getUIModel().notifyPropertyChanged(BR.phoneStatusTxt)
        FloatViewManager.instance.dismissFloatView()
        val curActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
        val phoneStatus = getUIModel().callPhoneInfo?.phoneStatus
        // An incoming call ending with under 100 MB free shows the storage prompt, whose buttons
        // finish the screen; every other case resets the manager and finishes after 500 ms.
        if (phoneStatus == CallPhoneInfo.PHONE_STATUS_CALL_IN && needTipMemory()) {
            if (curActivity != null) {
                showTipDialog(curActivity)
            }
        } else {
            SipActivityManager.instance.reset()
            UIOnMainThread.postDelayed(Runnable {
                finish()
            }, 500)
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside touch, so it closes only through its two
     * buttons, and both of them finish the screen.
     */
    private fun showTipDialog(activity: ShadowActivity) {
        val dialog = UIAlertDialog(activity)
        dialog.message("您的手机存储空间不足100M，录音文件可能无法上传，请及时清理")
        val leftButton = UIAlertDialog.BUTTON_STYLE_GREY_BG.clone()
        leftButton.txt = "取消"
        leftButton.onClick = object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog?.dismiss()
                finish()
            }
        }
        dialog.leftButton(leftButton)
        val rightButton = UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone()
        rightButton.txt = "去清理"
        rightButton.onClick = object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog?.dismiss()
                activity.startActivity(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS))
                finish()
            }
        }
        dialog.rightButton(rightButton)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    //手机内置内存不足100M
    private fun needTipMemory(): Boolean {
        // The limit is 1024 × 1024 × 100 = 104,857,600 bytes.
        return getAvailableInternalMemorySize() < 1024 * 1024 * 100
    }

    /**
     * 获取手机内部剩余存储空间
     */
    private fun getAvailableInternalMemorySize(): Long {
        // Free bytes on the data partition are available blocks times block size; for example,
        // 25,000 blocks × 4,096 bytes = 102,400,000 bytes, which is below the limit, so the prompt
        // would show.
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        return availableBlocks * blockSize
    }

    private fun changePhoneStatusTxt(txt: String) {
        getUIModel().phoneStatusTxt = txt
        getUIModel().notifyPropertyChanged(BR.phoneStatusTxt)
    }

    private fun switchUIByPhoneStatus() {
        // Statuses other than call-in and call-out leave the status text unchanged.
        when (getUIModel().callPhoneInfo?.phoneStatus) {
            CallPhoneInfo.PHONE_STATUS_CALL_IN -> {
                changePhoneStatusTxt("等待接听...")
            }
            CallPhoneInfo.PHONE_STATUS_CALL_OUT -> {
                changePhoneStatusTxt("正在呼叫...")
            }
        }
    }

    fun onZoomClick() {
        // From API 23 the overlay permission is needed; without it the user is sent to the
        // permission screen and the view does not shrink, so the zoom has to be tapped again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getApplication<ShadowApplication>())) {
                showFloatingView()
            } else {
                val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", UriConverter.parse("package:" + getApplication<ShadowApplication>().packageName))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                getApplication<ShadowApplication>().startActivity(intent)
            }
        } else {
            showFloatingView()
        }
    }

    private fun showFloatingView() {
        FloatViewManager.instance
                .showFloatView(phoneTimeSeconds)
        // The floating view starts from the current seconds so it can carry on the count after
        // this screen closes.
        finishWithAnimation()
    }

    //finish with animation
    private fun finishWithAnimation() {
        // The presenter view is cast to SipCallPresenter for its root view, and the pivot is set
        // to the floating view's position so the shrink moves toward it.
        val rootView = (getPresenterView() as SipCallPresenter).rootView
        rootView.pivotX = FloatViewManager.pivotX.toFloat()
        rootView.pivotY = FloatViewManager.pivotY.toFloat()
        rootView.animate()
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction {
                    // Alpha is put back to 1 after fading, so the view is not left invisible.
                    rootView.alpha = 1f
                    val curActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
                    // The finish runs only when the top activity is the call screen, and the
                    // manager is detached before that activity finishes.
                    if (curActivity != null && curActivity is SipCallActivity) {
                        SipActivityManager.instance.onViewModelFinish()
                        curActivity.finish()
                    }
                }
                .setDuration(600)
                .start()
    }

    /**
     * 刷新UI By id
     */
    fun updateUIById(id: String?, opportunityStage: String?) {
        // Unlike getDetail, blank arguments return here without touching matchFlag.
        if (id.isNullOrEmpty() || opportunityStage.isNullOrEmpty()) {
            return
        }
        getDetail(id, opportunityStage)
    }

    fun hangUp(call: SipCall? = null) {
        if (isHangUp) {
            return
        }
        isHangUp = true
        onShowProgress()
        // The upload must come before onReceivePhoneEndStateEvent, because endTimer there resets
        // phoneTimeSeconds to 0.
        SipActivityManager.instance.doUploadRecord(call, phoneTimeSeconds)
        LinPhoneSDK.instance.terminateCall()
        onReceivePhoneEndStateEvent()
        onHideProgress()
    }

    fun acceptCall(v: View) {
        LinPhoneSDK.instance.answerCall()
        // notifyChange refreshes every binding, not only the accept button.
        getUIModel().showncomingAccept = false
        getUIModel().notifyChange()
    }

    private fun formatPhoneTime(): String {
        // For example, 125 seconds gives minute 2 and second 5, shown as "02:05".
        val minute = phoneTimeSeconds / 60
        val second = phoneTimeSeconds % 60
        return String.format("%02d:%02d", minute, second)
    }

    private fun startTimer(startTimeSeconds: Int) {
        // Disposing any earlier interval first keeps exactly one ticking subscription.
        endTimer()
        phoneTimeSeconds = startTimeSeconds
        // The interval has no initial delay and increments before drawing, so startTimer(0) shows
        // "00:01" at once; errors from the stream are ignored.
        timerDispose = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ++phoneTimeSeconds
                    changePhoneStatusTxt("通话中...\n" + formatPhoneTime())
                }, {
                })
    }

    private fun endTimer() {
        timerDispose?.dispose()
        timerDispose = null
        phoneTimeSeconds = 0
    }

    override fun onCleared() {
        super.onCleared()
        endTimer()
        // The manager is cleared only while it still points at this instance, so a newer view
        // model registered there is not detached.
        if (SipActivityManager.instance.viewModel === this) {
            SipActivityManager.instance.onViewModelFinish()
        }
    }

}
