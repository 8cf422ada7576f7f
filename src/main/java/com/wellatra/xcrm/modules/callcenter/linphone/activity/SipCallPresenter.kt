/*
 * Drives the SIP call screen: onCreate reads a CallPhoneInfo from the activity's route parameters,
 * gets a SipCallViewModel, registers it with SipActivityManager and passes it the call info. The
 * click handlers and the back key forward to that view model. The create-or-follow action uses the
 * view model's matchFlag to choose between two paths: a dialog that creates a customer resource
 * and pushes the new id and stage to this presenter, the manager and the view model, or navigation
 * to the follow-up page. onDestroy releases any wake or keyguard lock that is held and switches
 * the SDK speaker and microphone off.
 */
package com.wellatra.xcrm.modules.callcenter.linphone.activity

import android.app.KeyguardManager
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import com.wellatra.library.groups.common.util.StatusBarUtil
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.xcrm.common.route.RouteParamUtil
import com.wellatra.xcrm.common.route.RoutePath
import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.module_mvpvm.frame.base.presenter.BasePresenter
import com.wellatra.xcrm.modules.callcenter.databinding.CallActivityBinding
import com.wellatra.xcrm.modules.callcenter.sdk.CallCenterSDK
import com.wellatra.xcrm.modules.callcenter.view.CreateCustomerResourceDialog

class SipCallPresenter : BasePresenter<CallActivityBinding>() {
    /**
     * Assigned only in onCreate, so any click handler that runs earlier would throw.
     */
    private lateinit var callViewModel: SipCallViewModel
    private var callPhoneInfo: CallPhoneInfo? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var keyguardLock: KeyguardManager.KeyguardLock? = null

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        StatusBarUtil.setDarkMode(context as AppCompatActivity)
        callViewModel = getViewModel(SipCallViewModel::class.java)
        callPhoneInfo = RouteParamUtil.parseRouteParam<CallPhoneInfo>((context as AppCompatActivity).intent, CallPhoneInfo::class.java)
        SipActivityManager.instance.onViewModelCreate(callViewModel)
        // Throws if the intent carried no CallPhoneInfo, because the parsed value is
        // force-unwrapped here.
        callViewModel.onCreate(callPhoneInfo!!)
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        // Both locks stay null unless they were obtained, so they are released only when they are
        // held.
        if (wakeLock != null) {
            wakeLock!!.release()
        }
        if (keyguardLock != null) {
            keyguardLock!!.reenableKeyguard()
        }
        CallCenterSDK.getInstance().toggleSpeaker(false)
        CallCenterSDK.getInstance().toggleMicro(false)
    }

    /**
     * 如果锁屏状态，需要解开锁键盘
     * 同时，要亮屏
     */
    private fun initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (context as AppCompatActivity).setShowWhenLocked(true)
            (context as AppCompatActivity).setTurnScreenOn(true)
        } else {
            (context as AppCompatActivity).window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }

        val keyguardManager = context!!.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(context as AppCompatActivity, null)
            }
        } else {
            keyguardLock = keyguardManager?.newKeyguardLock(context!!.packageName + ":lock")
            keyguardLock?.disableKeyguard()
        }

        /**
         * 保持亮屏
         */
        (context as AppCompatActivity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        val powerManager = context!!.getSystemService(Context.POWER_SERVICE) as PowerManager?
        wakeLock = powerManager?.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                PowerManager.ACQUIRE_CAUSES_WAKEUP, context!!.packageName + ":bright")
        wakeLock?.acquire()
    }

    /**
     * Back works like the zoom button instead of the default back action, and the method reports
     * true.
     */
    override fun onBackPressed(): Boolean {
        callViewModel.onZoomClick()
        return true
    }

    fun hangUpClick(view: View) {
        callViewModel.hangUp()
    }

    fun acceptClick(view: View) {
        callViewModel.acceptCall(view)
    }

    fun onZoomClick(view: View) {
        callViewModel.onZoomClick()
    }

    val rootView: View
        get() = databinding.rootView

    fun createOrFollowClick(view: View) {
        // Falls back to an empty phone number when no call info is present.
        val phone = callPhoneInfo?.phone ?: ""
        // Throws if matchFlag is null. When it is false, the number is treated as unmatched and
        // the create dialog opens. Otherwise the follow-up page opens.
        if (!callViewModel.uiModel.matchFlag!!) {
            CreateCustomerResourceDialog(context!!, phone) {
                // A missing key clears the field to null instead of keeping the old value. For
                // example, a result of {"id":"42"} sets id to "42" and stage to null.
                this.callPhoneInfo?.id = if (it.containsKey("id")) it["id"] else null
                this.callPhoneInfo?.stage = if (it.containsKey("stage")) it["stage"] else null
                // The same id and stage are recorded in the manager under this call's callId.
                SipActivityManager.instance.updateStageById(this.callPhoneInfo?.callId,
                        if (it.containsKey("id")) it["id"] else null,
                        if (it.containsKey("stage")) it["stage"] else null)
                callViewModel.updateUIById(this.callPhoneInfo?.id, this.callPhoneInfo?.stage)
            }.show()
        }else{
            val params = HashMap<String, String>()
            params["phoneNumber"] = phone
            // Uses an empty string when the manager has no current call id.
            params["callId"] = SipActivityManager.instance.currCallId ?: ""

            // For the "o_contacts" stage, this record's own id is sent as contactId. The source id
            // and stage are added only when both are non-empty.
            if ("o_contacts" == this.callPhoneInfo?.stage) {
                params["contactId"] = this.callPhoneInfo?.id ?: ""
                if (!this.callPhoneInfo?.sourceId.isNullOrEmpty() && !this.callPhoneInfo?.sourceStage.isNullOrEmpty()) {
                    params["id"] = this.callPhoneInfo?.sourceId!!
                    params["stage"] = this.callPhoneInfo?.sourceStage!!
                }
            } else {
                // For any other stage, contactId, id and stage come straight from the call info,
                // with empty strings for nulls.
                params["contactId"] = this.callPhoneInfo?.contactId ?: ""
                params["id"] = this.callPhoneInfo?.id ?: ""
                params["stage"] = this.callPhoneInfo?.stage ?: ""
            }
            WRouter.getInstance().build(RoutePath.withParam("/client/private/createfollow", params))
                    .navigation()
        }
    }
}
