/*
 * Starts a phone call by first asking the server whether cloud calling is available, then loading
 * contacts and showing a dialog where the user picks a handset call or a cloud call. doAction
 * stores the UI event live data from extMap and starts the ability check. Whether that check
 * succeeds or fails, the contact request follows, so the dialog can still appear. showDialog, the
 * base-class hook, offers only the first contact, and the flag set by the ability check decides
 * whether the cloud option is visible.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.os.Bundle
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.xcrm.common.route.RouteParamUtil
import com.wellatra.xcrm.model.CallAbilityInfo
import com.wellatra.xcrm.model.ContactContentInfo
import com.wellatra.xcrm.module_mvpvm.frame.base.uievent.UIEvent
import com.wellatra.xcrm.model.ContactInfo
import com.wellatra.xcrm.modules.callcenter.view.CallPhoneDialog
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber
import java.util.HashMap

class CallPhoneDialogAction : BasePhoneAction() {

    /**
     * 是否有云通话功能
     */
    protected var hasCloudPhone: Boolean = false

    override fun doAction(
        context: Context?,
        bundle: Bundle?,
        extMap: HashMap<String, Any>
    ) {
        // Both context and bundle are required; with either one null, nothing is registered and no
        // request is sent.
        if (null == context || null == bundle) return
        registerShowDialog(context)

        // If the key is missing or holds something that is not a MutableLiveData, the safe cast
        // leaves mMutableLiveData null.
        mMutableLiveData = extMap["uiEventLiveData"] as? MutableLiveData<UIEvent>
        requestCheckCallAbility(context, bundle)
    }

    private fun requestCheckCallAbility(context: Context, bundle: Bundle) {
        // Stops before any network request when the param string is absent or cannot be parsed
        // into an object.
        val pObj = RouteParamUtil.parseWJSONObject(bundle.getString("param")) ?: return

        callCenterNetApi.checkCallAbility().subscribe(
            object : NetworkResponseSubscriber<BaseResponse<CallAbilityInfo>>() {
                override fun onSuccess(t: BaseResponse<CallAbilityInfo>) {
                    super.onSuccess(t)
                    // A response with no data body counts as no cloud ability.
                    hasCloudPhone = t.data?.callAbilityFlag ?: false
                    // The dialog offers the param's client's contacts; hasCloudPhone, read later
                    // by showDialog, decides whether the cloud option shows.
                    requestContactList(context, bundle)
                }

                override fun onFailure(
                    code: String?,
                    message: String?,
                    t: BaseResponse<CallAbilityInfo>?,
                    throwable: Throwable?
                ) {
                    super.onFailure(code, message, t, throwable)
                    // A failed check does not block the dialog; hasCloudPhone keeps whatever value
                    // it already had, which is false on a fresh instance.
                    requestContactList(context, bundle)
                }

            })

    }

    override fun showDialog(
        context: Context,
        pObj: WJSONObject,
        contactInfoList: List<ContactInfo>?,
        contentText: ContactContentInfo?
    ) {
        // With a null or empty contact list no dialog appears.
        if (contactInfoList.isNullOrEmpty()) return
        // If no activity is on top there is nothing to attach the dialog to, so the call flow ends
        // here.
        val topActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() ?: return

        // Only the first contact is used; for example, a list of three contacts still dials the
        // first one.
        val contactInfo = contactInfoList[0]

        val dialog = CallPhoneDialog(topActivity)
        dialog.showHiddenCloudPhone(hasCloudPhone)
        dialog.setCallPhoneListener(object : CallPhoneDialog.CallPhoneListener {
            override fun localPhoneClick() {
                doSystemCallPhone(topActivity, contactInfo, pObj)
            }

            override fun cloudPhoneClick() {
                doCallCenterPhone(contactInfo, pObj)
            }
        })

        dialog.show()
    }

    override fun getPhoneActionType(): Int {
        return 1
    }

    override fun onItemClick(context: Context, contactInfo: ContactInfo, pObj: WJSONObject) {

    }
}
