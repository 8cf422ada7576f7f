/*
 * Runs an outgoing call through two server checks before dialing. requestContactList either falls
 * back to the base class's contact list when the route param has no phone, or asks for
 * confirmation with a masked number. That confirmation and onItemClick both lead to
 * requestCheckCallAbility, which asks the server whether calling is allowed and may show a
 * server-configured dialog instead. doContinueCall then runs a protect-number check, and only when
 * that passes does it pick one of three dialing routines. A companion flag, shared by every
 * instance, keeps protect-number warnings from stacking on screen.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.xcrm.common.route.RouteParamUtil
import com.wellatra.xcrm.common.util.CRMPhone
import com.wellatra.xcrm.common.util.StatisticsUtil
import com.wellatra.xcrm.common.view.dialog.UIAlertDialog
import com.wellatra.xcrm.model.CallAbilityInfo
import com.wellatra.xcrm.model.CallProtectCheckInfo
import com.wellatra.xcrm.model.ContactInfo
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber

@Deprecated("外呼统一走 com.wellatra.xcrm.modules.callcenter.actionrouter.CallPhoneConfirmDialogAction")
class CallPhoneAction : BasePhoneAction() {

    /**
     * isDialogShow lives in the companion, so it is shared across all CallPhoneAction instances
     * and is set back to false only by the warning dialog's dismiss listener.
     */
    companion object {
        // 保护号提示框是否正在显示
        internal var isDialogShow = false
    }

    override fun getPhoneActionType() = 1

    override fun requestContactList(context: Context, bundle: Bundle) {
        // If the "param" string does not parse into a WJSONObject, the method returns without
        // showing anything.
        val pObj = RouteParamUtil.parseWJSONObject(bundle.getString("param")) ?: return
        val phone = pObj["phone"]?.toString()
        // A null or empty phone goes to the base class flow; any other value gets a confirmation
        // dialog first.
        if (phone.isNullOrEmpty()) {
            super.requestContactList(context, bundle)
        } else {
            // The message shows the number as returned by phoneDesen, while the positive button
            // passes the raw phone inside a ContactInfo whose first two fields are empty.
            AlertDialog.Builder(context)
                    .setMessage(CRMPhone.getInstance().phoneDesen(phone).toString())
                    .setNegativeButton("取消", null)
                    .setPositiveButton("呼叫") { dialog, which ->
                        requestCheckCallAbility(context, ContactInfo("", "", phone), pObj)
                        // checkCallAbility is asynchronous, so the dialog closes before its result
                        // arrives.
                        dialog.dismiss()
                    }.create().show()
        }
    }

    override fun onItemClick(context: Context, contactInfo: ContactInfo, pObj: WJSONObject) {
        // The clicked contact's phone is written only when pObj has none, so a phone already in
        // the params wins; pObj is mutated here and later sent to checkCallAbility.
        if (pObj["phone"]?.toString().isNullOrEmpty()) {
            pObj["phone"] = contactInfo.phone
        }
        requestCheckCallAbility(context, contactInfo, pObj)
    }

    /**
     * 检测呼叫权限
     */
    private fun requestCheckCallAbility(context: Context, contactInfo: ContactInfo, pObj: WJSONObject) {
        // pObj is sent as the request; the outcome depends entirely on onSuccess, because failures
        // place no call.
        callCenterNetApi
                .checkCallAbility(pObj)
                .subscribe(object : NetworkResponseSubscriber<BaseResponse<CallAbilityInfo>>() {
                    override fun onSuccess(t: BaseResponse<CallAbilityInfo>) {
                        super.onSuccess(t)
                        // With needTip true a dialog is shown; otherwise, including null data,
                        // doContinueCall receives t.data as it is, and a null there ends in plain
                        // system dialing.
                        val info: CallAbilityInfo? = t.data
                        var callAbilityInfo: CallAbilityInfo ?
                        if(info != null && info.needTip == true) {
                            callAbilityInfo = info // light the code, avoid null safe
                            val title = "温馨提示"
                            // When neither button is configured, a single acknowledge dialog is
                            // shown, and it never goes on to dial.
                            if(callAbilityInfo.leftBtn == null && callAbilityInfo.rightBtn == null) {
                                val alertDialog = UIAlertDialog(context)
                                // The title falls back to the default title when
                                // hardPhoneLockTitle is null or blank.
                                alertDialog.title(if (callAbilityInfo.hardPhoneLockTitle.isNullOrBlank()) title else callAbilityInfo.hardPhoneLockTitle)
                                alertDialog.message(callAbilityInfo.callFailedMessage)
                                alertDialog.leftButton(UIAlertDialog.ButtonStyle())
                                // The shared style constant is cloned so that setting txt and
                                // onClick does not change it for other dialogs.
                                val style = UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone()
                                style.txt = "我知道了"
                                // When dotType is 1, dismissing the dialog also records a tap
                                // statistic.
                                style.onClick = View.OnClickListener { alertDialog.dismiss(); if (callAbilityInfo!!.dotType == 1) {
                                    StatisticsUtil.tap(null, "blacklistwarning", "done_blacklistwarning")
                                } }
                                alertDialog.rightButton(style)
                                alertDialog.show()
                            } else {
                                val alertDialog = UIAlertDialog(context)
                                alertDialog.title(if (callAbilityInfo.hardPhoneLockTitle.isNullOrBlank()) title else callAbilityInfo.hardPhoneLockTitle)
                                alertDialog.message(callAbilityInfo.callFailedMessage)
                                // Here at least one button is configured. A missing one still gets
                                // a style, grey by default, with a null title.
                                val leftBtnInfo: UIAlertDialog.ButtonStyle = getBtnStyle(callAbilityInfo.leftBtn?.style)
                                leftBtnInfo.txt = callAbilityInfo.leftBtn?.title
                                // The left button only dismisses the dialog and never dials.
                                leftBtnInfo.onClick = View.OnClickListener { alertDialog.dismiss() }
                                alertDialog.leftButton(leftBtnInfo)

                                val rightBtnInfo = getBtnStyle(callAbilityInfo.rightBtn?.style)
                                rightBtnInfo.txt = callAbilityInfo.rightBtn?.title
                                rightBtnInfo.onClick = View.OnClickListener {
                                    alertDialog.dismiss()
                                    // Types 0 and 1 only dismiss, and 2 continues the call. Any
                                    // other value, including null when rightBtn is absent, opens
                                    // the upgrade page.
                                    when (callAbilityInfo.rightBtn?.type) {
                                        0, 1 -> { }
                                        2 -> // 继续外呼
                                            doContinueCall(context, callAbilityInfo, contactInfo, pObj)
                                        else ->
                                            // 打开客户端升级页H5
                                            WRouter.getInstance().build("/h5/common/version-tip").navigation()
                                    }
                                }
                                alertDialog.rightButton(rightBtnInfo)

                                alertDialog.show()
                            }
                        } else {
                            doContinueCall(context, t.data, contactInfo, pObj)
                        }
                    }

                    // Only the base subscriber handling runs, so no dialog or call comes from this
                    // class.
                    override fun onFailure(code: String?, message: String?, response: BaseResponse<CallAbilityInfo>?, throwable: Throwable?) {
                        super.onFailure(code, message, response, throwable)
                    }
                })
    }

    /**
     * 继续外呼
     */
    internal fun doContinueCall(context: Context, callAbilityInfo: CallAbilityInfo?, contactInfo: ContactInfo, pObj: WJSONObject){
        //保护号校验
        contactInfo.phone?.apply {
            // This is reached only for a non-null phone; a null phone ends the flow silently.
            // callAbilityFlag is tested first, so when both flags are true the call-center route
            // wins, and a null callAbilityInfo falls through to plain system dialing.
            callProtectNumberCheck(context, this) {
                when {
                    callAbilityInfo?.callAbilityFlag == true //呼叫中心去外呼
                    -> doCallCenterPhone(contactInfo, pObj)  //手机系统方式外呼（创建呼叫记录）
                    callAbilityInfo?.needCreateCallInfoFlag == true
                    -> doSystemCallPhoneV2(contactInfo, pObj)    //手机系统方式外呼
                    else //手机系统方式外呼
                    -> doSystemCallPhone(context, contactInfo, pObj)
                }
            }
        }
    }

    /**
     * 根据按钮样式配置
     */
    internal fun getBtnStyle(style: String?): UIAlertDialog.ButtonStyle{
        // A null or unknown style gives grey, the same as GREY_BG. Each call returns a fresh
        // clone, so callers may modify it.
        return when(style){
            "RED_BG" -> UIAlertDialog.BUTTON_STYLE_RED_BG.clone()         //红色背景
            "BLUE_BG" -> UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone()       //蓝色背景
            "GREY_BG" -> UIAlertDialog.BUTTON_STYLE_GREY_BG.clone()       //灰色背景
            else -> UIAlertDialog.BUTTON_STYLE_GREY_BG.clone()            //灰色背景
        }
    }

    /**
     * 保护号校验，可外呼时执行 checkSuccessBlock，否则弹出提示
     */
    private fun callProtectNumberCheck(context: Context, phoneNumber:String, checkSuccessBlock:() -> Unit) {
        callCenterNetApi
                .callProtectNumberCheck(phoneNumber)
                .subscribe(
                        object : NetworkResponseSubscriber<BaseResponse<CallProtectCheckInfo>>() {
                            override fun onSuccess(t: BaseResponse<CallProtectCheckInfo>) {
                                super.onSuccess(t)
                                t.data?.apply {
                                    // Only an exact true dials; false or null shows a warning, and
                                    // null data does nothing at all.
                                    if (callOutFlag == true) {
                                        checkSuccessBlock.invoke()
                                    } else if(!isDialogShow) {
                                        isDialogShow = true
                                        val alertDialog = UIAlertDialog(context)
                                        alertDialog.title(if (title.isNullOrBlank()) "温馨提示" else title)
                                        alertDialog.message(msg)
                                        alertDialog.leftButton(UIAlertDialog.ButtonStyle())
                                        val btnStyle = UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone()
                                        btnStyle.txt = "我知道了"
                                        btnStyle.onClick = View.OnClickListener { alertDialog.dismiss() }
                                        alertDialog.rightButton(btnStyle)

                                        // Clearing the flag on any dismissal is what allows later
                                        // warnings; without it, no further warnings would ever
                                        // appear.
                                        alertDialog.setOnDismissListener(DialogInterface.OnDismissListener {
                                            isDialogShow = false
                                        })
                                        alertDialog.show()
                                    }
                                }
                            }
                        }
                )
    }
}
