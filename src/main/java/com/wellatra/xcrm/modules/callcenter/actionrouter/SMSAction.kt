/*
 * Offers two SMS choices for a contact picked in the call center. onItemClick builds a two-entry
 * option list in which both entries carry the same ContactInfo and shows it over the top activity.
 * On a pick, the first entry passes the phone to PhoneUtil.sendSms. The second entry takes only a
 * valid mobile number: it wraps the contact, together with the id and stage from pObj, into a
 * one-element contact list and routes to /sms/send.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.content.Context
import android.content.DialogInterface

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.PhoneUtil
import com.wellatra.library.groups.plugin.prepare.ForwardDialogSupport
import com.wellatra.library.groups.plugin.prepare.PrepareContext
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.xcrm.common.route.RoutePath
import com.wellatra.xcrm.common.view.dialog.UIOptionListDialog
import com.wellatra.xcrm.common.view.dialog.model.SelectMenuInfo
import com.wellatra.xcrm.model.ContactInfo
import com.wellatra.xcrm.model.SMSContactsPhoneInfo

class SMSAction : BasePhoneAction() {

    override fun getPhoneActionType(): Int {
        return 2
    }

    /**
     * 短信相关选项
     */
    override fun onItemClick(
        context: Context,
        contactInfo: ContactInfo,
        pObj: WJSONObject
    ) {
        PrepareContext.prepare {
            // The dialog needs a live activity to attach to; with no top context the block returns
            // and no dialog appears.
            val topContext = ApplicationWrapper.getAInstance().commonActivityLifecycle.topContext
                ?: return@prepare
            val items: MutableList<SelectMenuInfo> = ArrayList()
            // Both entries carry the same contactInfo as target, and the click handler tells them
            // apart only by title text, so these titles and the comparisons below must stay
            // identical.
            items.add(SelectMenuInfo("本机短信", contactInfo))
            items.add(SelectMenuInfo("群发短信", contactInfo))

            val uiOptionListDialog = UIOptionListDialog.createDefaultDialog(
                topContext,
                items
            )
            uiOptionListDialog.setOnItemClickListener(object : UIOptionListDialog.OnItemClickListener {
                override fun onItemClick(
                    pos: Int,
                    menuInfo: SelectMenuInfo
                ) {
                    // The dialog is closed before the choice is acted on, whatever branch follows.
                    ForwardDialogSupport.dismissDialogContext(uiOptionListDialog)
                    // The target is always the contactInfo set above, so this check only guards
                    // the cast; a null target makes the click do nothing.
                    val ci = menuInfo.target as ContactInfo?
                    if (ci != null) {
                        if (menuInfo.title == "本机短信") {
                            PhoneUtil.sendSms(ci.phone)
                        } else if (menuInfo.title == "群发短信") {
                            // Only 11-character numbers starting with "1" pass: "13800000000" is
                            // routed, while null, empty, "0755123456" or a 12-character number
                            // shows the toast and routes nothing.
                            if (ci.phone.isNullOrEmpty() || !ci.phone!!.startsWith("1") || ci.phone!!.length != 11) {
                                ToastUtil.showCenter("请选择正确的手机号码")
                            } else {
                                val smsPhoneInfos: MutableList<SMSContactsPhoneInfo> =
                                    ArrayList()
                                val smsPhoneInfo =
                                    SMSContactsPhoneInfo()
                                // as? yields null when the key holds a non-String value, so a
                                // numeric id ends up null instead of throwing.
                                smsPhoneInfo.id = pObj["id"] as? String
                                smsPhoneInfo.stage = pObj["stage"] as? String
                                smsPhoneInfo.contactsId = ci.id
                                smsPhoneInfo.name = ci.contactName
                                smsPhoneInfo.phone = ci.phone
                                smsPhoneInfos.add(smsPhoneInfo)
                                val param: MutableMap<String, Any?> = HashMap()
                                // The /sms/send target reads the contacts under the key
                                // contactList; here it always holds exactly one entry.
                                param["contactList"] = smsPhoneInfos
                                WRouter.getInstance()
                                    .build(
                                        RoutePath.withParam(
                                            "/sms/send",
                                            param
                                        )
                                    )
                                    .navigation()
                            }
                        }
                    }
                }
            })
            // A dismissal by back press or outside touch also goes through dismissDialogContext,
            // matching the call made on item click.
            uiOptionListDialog.setOnDismissListener(DialogInterface.OnDismissListener { dialog -> ForwardDialogSupport.dismissDialogContext(uiOptionListDialog) })
            uiOptionListDialog.show()
        }
    }

}
