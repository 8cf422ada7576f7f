/*
 * Runs the cloud call window. On create it reads the CallPhoneInfo from the launch intent,
 * subscribes to the call-center socket's message and status events and passes them to
 * CallPhoneWindowViewModel, which holds the window's state. The hang-up and close buttons hand off
 * to the view model. The create-or-follow button either opens a dialog to create a customer for
 * the number or routes to the follow-up page with the call's ids.
 */
package com.wellatra.xcrm.modules.callcenter.activity.presenter

import android.arch.lifecycle.LifecycleOwner
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.wellatra.library.groups.common.rxbus.IRxBusCallback
import com.wellatra.library.groups.common.util.StatusBarUtil
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.xcrm.common.route.RouteParamUtil
import com.wellatra.xcrm.common.route.RoutePath
import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.module_mvpvm.frame.base.presenter.BasePresenter
import com.wellatra.xcrm.modules.callcenter.activity.viewmodel.CallPhoneWindowViewModel
import com.wellatra.xcrm.modules.callcenter.databinding.ActivityCallPhoneWindowBinding
import com.wellatra.xcrm.modules.callcenter.sdk.CallCenterSDK
import com.wellatra.xcrm.modules.callcenter.sdk.event.CallCenterSocketMsgEvent
import com.wellatra.xcrm.modules.callcenter.sdk.event.CallCenterSocketStatusEvent
import com.wellatra.xcrm.modules.callcenter.view.CreateCustomerResourceDialog

class CallPhoneWindowPresenter : BasePresenter<ActivityCallPhoneWindowBinding>() {
    private lateinit var callPhoneWindowViewModel: CallPhoneWindowViewModel

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        // The status bar is styled first, so it is set even when the window then closes for lack
        // of call info.
        StatusBarUtil.setDarkMode(context as AppCompatActivity)
        // The !! throws at once if the view model is not available; every handler below relies on
        // this lateinit field being set.
        callPhoneWindowViewModel = getViewModel(CallPhoneWindowViewModel::class.java)!!
        val callPhoneInfo = RouteParamUtil.parseRouteParam<CallPhoneInfo>((context as AppCompatActivity).intent, CallPhoneInfo::class.java)
        // Without the call info there is no call to show, so the window closes at once.
        if (callPhoneInfo == null) {
            (context as AppCompatActivity).finish()
            return
        }
        // Both subscriptions end with the window, since they are bound to its lifecycle.
        CallCenterSDK.getInstance().registerSocketMsgEvent(owner, IRxBusCallback<CallCenterSocketMsgEvent> { event ->
            event.info?.let { callPhoneWindowViewModel.switchUIByCallCenterMsgInfo(it) }
        })
        CallCenterSDK.getInstance().registerSocketStatusEvent(owner, IRxBusCallback<CallCenterSocketStatusEvent> { event ->
            callPhoneWindowViewModel.switchSocketStatus(event.status)
        })
        // The view model starts last, and only once the call info is known to be present.
        callPhoneWindowViewModel.onCreate(callPhoneInfo)
    }

    /**
     * A new call to the window already open (singleTop or reordered) reuses it with the new call id.
     */
    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        callPhoneWindowViewModel.onNewIntent(RouteParamUtil.parseRouteParam<CallPhoneInfo>(newIntent, CallPhoneInfo::class.java))
    }

    fun hangUpClick(view: View) {
        // The presenter keeps no call state of its own, so hanging up is left entirely to the view
        // model.
        callPhoneWindowViewModel.hangUp()
    }

    /**
     * Closes the window only; the call itself is left to the call center and the phone.
     */
    fun onCloseClick(view: View) {
        callPhoneWindowViewModel.finish()
    }

    fun createOrFollowClick(view: View) {
        val callPhoneInfo = callPhoneWindowViewModel.getUIModel().callPhoneInfo
        // A missing number is passed on as an empty string, both to the dialog and as phoneNumber.
        val phone = callPhoneInfo?.phone ?: ""
        // false means no customer matched the number, so a create dialog opens; otherwise the
        // follow-up page opens.
        if (callPhoneWindowViewModel.getUIModel().matchFlag != true) {
            // The callback receives the new record's fields; after they are copied into the call
            // info, the view model refreshes the window for that id and stage.
            CreateCustomerResourceDialog(context!!, phone) {
                // An absent key clears the field to null instead of keeping the old value.
                callPhoneInfo?.id = if (it.containsKey("id")) it["id"] else null
                callPhoneInfo?.stage = if (it.containsKey("stage")) it["stage"] else null
                callPhoneWindowViewModel.updateUIById(callPhoneInfo?.id, callPhoneInfo?.stage)
            }.show()
        } else {
            val params = HashMap<String, String>()
            params["phoneNumber"] = phone
            // The call id is taken from the view model, not from callPhoneInfo.
            params["callId"] = callPhoneWindowViewModel.currCallId ?: ""

            // For contacts, the contact id is the record's own id, and source id and stage are
            // sent only when both are non-empty.
            if ("o_contacts" == callPhoneInfo?.stage) {
                params["contactId"] = callPhoneInfo?.id ?: ""
                // For example, a contact with sourceId set but sourceStage empty sends only
                // phoneNumber, callId and contactId.
                if (!callPhoneInfo?.sourceId.isNullOrEmpty() && !callPhoneInfo?.sourceStage.isNullOrEmpty()) {
                    params["id"] = callPhoneInfo?.sourceId!!
                    params["stage"] = callPhoneInfo?.sourceStage!!
                }
            } else {
                // Missing values are sent as empty strings, so every key is present.
                params["contactId"] = callPhoneInfo?.contactId ?: ""
                params["id"] = callPhoneInfo?.id ?: ""
                params["stage"] = callPhoneInfo?.stage ?: ""
            }
            WRouter.getInstance().build(RoutePath.withParam("/client/private/createfollow", params))
                    .navigation()
        }
    }
}
