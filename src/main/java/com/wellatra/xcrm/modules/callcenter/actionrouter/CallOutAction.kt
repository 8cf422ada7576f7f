/*
 * Starts an outbound call from a router action. It parses the call parameters from the route
 * bundle and asks the server whether the call may go ahead, then either shows a dialog the server
 * describes or continues at once. Continuing runs a second server check on the phone number. The
 * call is routed only when that check returns callOutFlag true: by device type, either to the
 * system dialer through a permission flow or to one of several other routes. The parsed parameters
 * and the first response are kept in fields, so each later asynchronous step reads the same call,
 * and a companion flag stops the number-check dialog from stacking.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.permission2.APermission
import com.wellatra.library.groups.permission2.ICheckRequestPermissionsListener
import com.wellatra.library.groups.plugin.prepare.ForwardDialogSupport
import com.wellatra.library.groups.plugin.prepare.PrepareActivity
import com.wellatra.library.groups.plugin.prepare.PrepareContext
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.library.groups.wrouter.api.actions.IWRouterAction
import com.wellatra.xcrm.common.route.RouteParamUtil
import com.wellatra.xcrm.common.route.RoutePath
import com.wellatra.xcrm.common.permission.PermissionConfig
import com.wellatra.xcrm.common.permission.SystemPermission
import com.wellatra.xcrm.common.util.CRMPhone
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.common.util.StatisticsUtil
import com.wellatra.xcrm.common.view.dialog.UIAlertDialog
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.CallAbilityInfo
import com.wellatra.xcrm.model.CallProtectCheckInfo
import com.wellatra.xcrm.model.call.CallDeviceType
import com.wellatra.xcrm.model.call.CallPhoneParam
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager
import com.wellatra.xcrm.modules.callcenter.rxbus.PhoneStateEventRxCallback
import com.wellatra.xcrm.modules.callcenter.sdk2.CallCenterSDK2
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap

/**
 * Each doAction call overwrites paramObj. An instance therefore carries the latest call attempt
 * through its network callbacks, and a second doAction on the same instance before the callbacks
 * finish would change what they read.
 */
class CallOutAction : IWRouterAction {
    private lateinit var callCenterNetApi: CallCenterNetApi
    /**
     * Parsed route parameters of the current call. doAction sets them, every later step reads
     * them, and doSmallCallPhone also writes bindCode and midNumber into them.
     */
    private var paramObj: CallPhoneParam? = null
    private lateinit var iLoginInfo: ILoginInfo

    /**
     * Kept from the ability check so that doSmallCallPhone, which runs only after the number check
     * returns, can still read bindCode and midNumber from the first response.
     */
    private var callAbilityInfoRes: CallAbilityInfo? = null

    init {
        // Both dependencies are looked up once per instance in init, so they are ready before
        // doAction runs.
        callCenterNetApi = NetRepositoryAdapter.create(CallCenterNetApi::class.java, this)
        iLoginInfo = DubboAdapter.get(ILoginInfo::class.java)
    }

    companion object {
        /**
         * Lives in the companion object, so it is shared by every CallOutAction instance. It is
         * true while a number-protection dialog is showing, which stops a second failing check
         * from opening another one on top.
         */
        var isDialogShow = false
    }

    /**
     * Ends silently, with no toast or log, for any of these: a null context or bundle, parameters
     * that cannot be parsed, a null deviceType, or a null or empty phone.
     */
    override fun doAction(context: Context?, bundle: Bundle?, extMap: HashMap<String, Any>) {
        if (context == null || bundle == null) {
            return
        }

        paramObj = RouteParamUtil.parseRouteParam(bundle, CallPhoneParam::class.java)
        if (paramObj == null) {
            return
        }

        if (paramObj?.deviceType == null || paramObj?.phone.isNullOrEmpty()) {
            return
        }

        // This always overwrites callId. For any device type other than small phone, createCallId
        // returns null, which clears a callId that came in with the route.
        paramObj?.callId = createCallId()

        // Everything after this is asynchronous, so doAction returns before any server result
        // arrives.
        requestCheckCallAbility()
    }

    /**
     * Joins the current epoch milliseconds, pid and userWid with hyphens, and missing login fields
     * become empty text. For example, time 1000 with pid 5 and no userWid gives "1000-5-".
     */
    private fun createCallId(): String? {
        if (paramObj == null || !paramObj!!.isSmallPhoneDeviceType()) {
            return null
        }
        val loginInfo = iLoginInfo.getLoginInfo()
        return "${System.currentTimeMillis()}-${loginInfo?.pid ?: ""}-${loginInfo?.userWid ?: ""}"
    }

    private fun requestCheckCallAbility() {
        RemoteLogWrapper.logI("CheckCallAbilityStart","paramObj:${WJSON.toJSONString(paramObj)}")
        callCenterNetApi.checkAppCallAbility(paramObj)
            .subscribe(object : NetworkResponseSubscriber<BaseResponse<CallAbilityInfo>>() {
                override fun onSuccess(t: BaseResponse<CallAbilityInfo>) {
                    super.onSuccess(t)
                    // A successful response with null data stops the flow here without a dialog, a
                    // toast or a call.
                    val callAbilityInfo = t?.data ?: return
                    callAbilityInfoRes = callAbilityInfo

                    RemoteLogWrapper.logI(
                        "checkAppCallAbilityEnd",
                        "resp:${WJSON.toJSONString(t.data)} paramObj:${WJSON.toJSONString(paramObj)}"
                    )

                    // When needTip is true, a dialog decides what happens next. When it is false
                    // or null, the code goes straight to the number check and routing.
                    if (callAbilityInfo.needTip == true) {
                        // If the server sends neither button, a fixed acknowledgement dialog is
                        // shown and the call never continues. If it sends at least one, both sides
                        // are built from server data, so a missing button still appears with the
                        // grey style and a null title.
                        if(callAbilityInfo.leftBtn == null && callAbilityInfo.rightBtn == null){
                            // If there is no top context, the block exits and no dialog is shown.
                            PrepareContext.prepare {
                                val topContext = ApplicationWrapper.getAInstance().commonActivityLifecycle.topContext ?: return@prepare

                                val dialog = UIAlertDialog(topContext).apply {
                                    // The server title is used unless it is null or blank, in
                                    // which case the default text is shown.
                                    title(if(callAbilityInfo.hardPhoneLockTitle.isNullOrBlank()) "温馨提示" else callAbilityInfo.hardPhoneLockTitle)
                                    message(callAbilityInfo.callFailedMessage)
                                    // The left side gets a plain default ButtonStyle, and no text
                                    // or click handler is set on it here.
                                    leftButton(UIAlertDialog.ButtonStyle())
                                    rightButton(UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone().apply {
                                        txt = "我知道了"
                                        onClick = View.OnClickListener {
                                            dismiss()
                                            // The tap statistic is recorded only when dotType is
                                            // 1. Any other value just closes the dialog.
                                            if (callAbilityInfo.dotType == 1){//点击我知道了的统计点位
                                                StatisticsUtil.tap(
                                                    null,
                                                    "blacklistwarning",
                                                    "done_blacklistwarning"
                                                )
                                            }
                                        }
                                    })
                                    // Every dismissal, including the one the button click
                                    // triggers, releases the dialog context through
                                    // ForwardDialogSupport.
                                    setOnDismissListener {
                                        ForwardDialogSupport.dismissDialogContext(this)
                                    }
                                }
                                dialog.show()
                            }
                        }else{
                            PrepareContext.prepare {
                                val topContext = ApplicationWrapper.getAInstance().commonActivityLifecycle.topContext ?: return@prepare

                                val dialog = UIAlertDialog(topContext).apply {
                                    title(if(callAbilityInfo.hardPhoneLockTitle.isNullOrBlank()) "温馨提示" else callAbilityInfo.hardPhoneLockTitle)
                                    message(callAbilityInfo.callFailedMessage)

                                    //左按钮
                                    val leftBtn = callAbilityInfo.leftBtn
                                    leftButton(
                                        getBtnStyle(leftBtn?.style).apply {
                                            txt = leftBtn?.title
                                            onClick = View.OnClickListener {
                                                dismiss()
                                                // The dialog closes before the action runs. The
                                                // button's server type then decides, through
                                                // dialogBtnClick, whether the call continues or a
                                                // page opens.
                                                dialogBtnClick(callAbilityInfo, leftBtn?.type)
                                            }
                                        }
                                    )
                                    //右按钮
                                    val rightBtn = callAbilityInfo.rightBtn
                                    rightButton(
                                        getBtnStyle(rightBtn?.style).apply {
                                            txt = rightBtn?.title
                                            onClick = View.OnClickListener {
                                                dismiss()
                                                dialogBtnClick(callAbilityInfo, rightBtn?.type)
                                            }
                                        }
                                    )

                                    setOnDismissListener {
                                        ForwardDialogSupport.dismissDialogContext(this)
                                    }
                                }
                                dialog.show()
                            }
                        }
                    } else {
                        doContinueCall(callAbilityInfo)
                    }
                }

                override fun onFailure(
                    code: String?,
                    message: String?,
                    t: BaseResponse<CallAbilityInfo>?,
                    throwable: Throwable?
                ) {
                    // Failure only logs, together with the parameters. The user gets no feedback
                    // from this override and the call does not proceed.
                    super.onFailure(code, message, t, throwable)

                    RemoteLogWrapper.logE(
                        "checkAppCallAbilityError",
                        "resp:${WJSON.toJSONString(t?.data)} paramObj:${WJSON.toJSONString(paramObj)}"
                    )
                }
            })
    }


    /**
     * Types 0 and 1 do nothing beyond the dismissal already done. Type 2 resumes the call with the
     * same ability info, and types 3 to 6 each open a fixed page. Any other value, null included,
     * opens the version-tip page, so a button with a null type lands there.
     */
    private fun dialogBtnClick(callAbilityInfo: CallAbilityInfo?, type: Int?) {
        when (type) {
            0 -> {}
            1 -> {}
            2 -> {
                //2.继续进行外呼
                doContinueCall(callAbilityInfo)
            }
            3 -> {
                //3.跳转绑定线路页
                WRouter.getInstance().build("/h5/call/call-bind-phone").navigation()
            }
            4 -> {
                //4.跳转加套餐页面
                WRouter.getInstance().build("/h5/package-plug/detail").navigation()
            }
            5 -> {
                //5.跳转绑定双向外呼线路页
                WRouter.getInstance().build("/h5/call/both-way-bind-phone").navigation()
            }
            6 -> {
                //6.跳转绑定SIP外呼线路页
                WRouter.getInstance().build("/h5/call/call-sip-account").navigation()
            }
            else -> {
                //其他，跳转版本说明页
                WRouter.getInstance().build("/h5/common/version-tip").navigation()
            }
        }
    }

    /**
     * Every branch waits until callProtectNumberCheck reports callOutFlag true, and then the
     * deviceType in paramObj picks the route. A deviceType that matches none of the listed values
     * does nothing.
     */
    private fun doContinueCall(callAbilityInfo: CallAbilityInfo?) {
        callProtectNumberCheck(
            checkSuccessBlock = {
                when(paramObj?.deviceType){
                    // The phone type ignores callAbilityFlag. needCreateCallInfoFlag alone chooses
                    // between the pccallphone action route and dialing on the device.
                    CallDeviceType.CALL_TYPE_PHONE.value -> {
                        if (callAbilityInfo?.needCreateCallInfoFlag == true) {
                            doSystemCallPhoneV2()
                        } else {
                            doSystemCallPhone()
                        }
                    }
                    // The cloud and small-phone types show the failure toast whenever the ability
                    // flag is not true.
                    CallDeviceType.CALL_TYPE_CLOUD_PHONE.value -> {
                        if (callAbilityInfo?.callAbilityFlag == true) {
                            doCallCenterPhone()
                        } else {
                            ToastUtil.showCenter(callAbilityInfo?.callFailedMessage)
                        }
                    }
                    CallDeviceType.CALL_TYPE_SMALL_PHONE.value -> {
                        if (callAbilityInfo?.callAbilityFlag == true) {
                            doSmallCallPhone()
                        } else {
                            ToastUtil.showCenter(callAbilityInfo?.callFailedMessage)
                        }
                    }
                    // The both-way, open-API and SIP types show the toast only when needToast is
                    // true. Otherwise they stay silent.
                    CallDeviceType.CALL_TYPE_BOTH_WAY.value -> {
                        if (callAbilityInfo?.callAbilityFlag == true) {
                            doBothWayCall()
                        } else if (callAbilityInfo?.needToast == true) {
                            ToastUtil.showCenter(callAbilityInfo?.callFailedMessage)
                        }
                    }
                    CallDeviceType.CALL_TYPE_OPEN_API.value -> {
                        if (callAbilityInfo?.callAbilityFlag == true) {
                            doOpenApiCall()
                        } else if (callAbilityInfo?.needToast == true) {
                            ToastUtil.showCenter(callAbilityInfo?.callFailedMessage)
                        }
                    }

                    CallDeviceType.CALL_TYPE_SIP.value -> {
                        if (callAbilityInfo?.callAbilityFlag == true) {
                            doSipCallPhone()
                        } else if (callAbilityInfo?.needToast == true) {
                            ToastUtil.showCenter(callAbilityInfo?.callFailedMessage)
                        }
                    }
                }
            }
        )
    }

    /**
     * "GREY_BG" and any other value, null included, give the same grey style. The explicit case
     * only makes that mapping visible.
     */
    private fun getBtnStyle(style: String?): UIAlertDialog.ButtonStyle {
        return when (style) {
            "RED_BG" -> UIAlertDialog.BUTTON_STYLE_RED_BG.clone()
            "BLUE_BG" -> UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone()
            "GREY_BG" -> UIAlertDialog.BUTTON_STYLE_GREY_BG.clone()
            else -> UIAlertDialog.BUTTON_STYLE_GREY_BG.clone()
        }
    }

    //保号弹框
    private fun callProtectNumberCheck(checkSuccessBlock: () -> Unit) {
        // The success block runs only when the server responds with data whose callOutFlag is
        // true. No onFailure is overridden here, so on failure the block does not run.
        callCenterNetApi.callProtectNumberCheck(paramObj?.phone)
            .subscribe(object : NetworkResponseSubscriber<BaseResponse<CallProtectCheckInfo>>() {
                override fun onSuccess(t: BaseResponse<CallProtectCheckInfo>) {
                    super.onSuccess(t)
                    RemoteLogWrapper.logI(
                        "callProtectNumberCheck",
                        "paramObj:${WJSON.toJSONString(paramObj)} resp:${t.data}"
                    )
                    // Null data ends the chain without the callback or a dialog.
                    val checkInfo = t?.data ?: return
                    if (checkInfo.callOutFlag == true) {
                        checkSuccessBlock()
                    } else {
                        // The flag is checked before prepare but set only after a top context is
                        // found inside the block. If no context exists, the flag stays false and
                        // nothing is shown.
                        if (!isDialogShow) {
                            PrepareContext.prepare {
                                val topContext =
                                    ApplicationWrapper.getAInstance().commonActivityLifecycle.topContext
                                        ?: return@prepare
                                isDialogShow = true
                                val dialog = UIAlertDialog(topContext).apply {
                                    title(if (checkInfo.title.isNullOrBlank()) "温馨提示" else checkInfo.title)
                                    // This dialog turns off its animation. The ability-check
                                    // dialogs do not.
                                    noAnimation()
                                    message(checkInfo.msg)
                                    leftButton(UIAlertDialog.ButtonStyle())
                                    rightButton(UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone().apply {
                                        txt = "我知道了"
                                        onClick = View.OnClickListener {
                                            dismiss()
                                        }
                                    })
                                    setOnDismissListener {
                                        // The flag is reset on any dismissal so that the next
                                        // blocked number check can show its dialog again.
                                        isDialogShow = false
                                        ForwardDialogSupport.dismissDialogContext(this)
                                    }
                                }
                                dialog.show()
                            }
                        }
                    }
                }
            })
    }

    private fun doSystemCallPhoneV2() {
        // The whole parameter object goes to the route as parameters. The same pattern is used for
        // the both-way, open-API, SIP and small-phone routes.
        WRouter.getInstance().build(RoutePath.withParam("/action/callcenter/pccallphone",paramObj!!)).navigation()
    }

    /**
     * The order is: a prepare context, then the app's own scene check, then the CALL_PHONE runtime
     * permission request, then dialing with the prefixed number, then, on success, the phone-state
     * listener and the phone window. Each exit path calls finishPrepareAc.
     */
    private fun doSystemCallPhone() {
        val successCallback = label@{
            val permissions = arrayOf(Manifest.permission.CALL_PHONE)
            val listener = object : ICheckRequestPermissionsListener {
                // A denial only closes the prepare activity. Nothing is dialed and no message is
                // shown.
                override fun onPermissionDenied(refusedPermissions: Array<String>) {
                    finishPrepareAc()
                }

                override fun onPermissionGranted(permissions: Array<String>) {
                    finishPrepareAc()

                    // paramObj is serialized and parsed back into a WJSON object for
                    // PhoneStateEventRxCallback. If that throws or yields null, the method returns
                    // without dialing, after finishPrepareAc has already run.
                    val pObj = try {
                        WJSON.parseWJSONObject(WJSON.toJSONString(paramObj))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        null
                    } ?: return

                    val phone = CRMPhone.getInstance()
                        .getCallPrefixNum(paramObj?.phone)//系统电话拨打需要补前缀

                    // A second prepare context is opened just for the dial, and both results of
                    // the dial call close it again.
                    PrepareContext.prepare(true) {
                        CRMPhone.getInstance().callPhone(phone) { success: Boolean ->
                            finishPrepareAc()
                            if (success) {
                                // The phone-state listener is registered only after the dialer
                                // reports success, and its callbacks run on the Android main
                                // thread.
                                PhoneStateManager.getInstance().registerPhoneStateEvent(
                                    null,
                                    AndroidSchedulers.mainThread(),
                                    PhoneStateEventRxCallback(
                                        paramObj?.phone,
                                        "system",
                                        pObj
                                    ),
                                    "callSystemPhone"
                                )

                                // The phone window is shown only after the listener is registered,
                                // using the same parameters that were sent to the listener.
                                CallCenterSDK2.getInstance().showPhoneWindow(paramObj!!)
                            }
                        }
                    }
                }

                // This branch shows an explanation dialog and a link to the app settings page
                // instead of requesting the permission again.
                override fun onPermissionShouldRationale(permissions: Array<String>) {
                    // This uses getTopActivity rather than topContext. Without an activity, no
                    // dialog appears.
                    val activity =
                        ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() ?: return
                    UIAlertDialog(activity).apply {
                        // Back presses and outside taps are turned off, so the user must pick one
                        // of the two buttons.
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        message("打电话需要您授权哦？")
                        leftButton(UIAlertDialog.BUTTON_STYLE_GREY_BG.clone().apply {
                            onClick = View.OnClickListener {
                                dismiss()
                            }
                        })
                        rightButton(UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone().apply {
                            txt = "去设置"
                            onClick = View.OnClickListener {
                                dismiss()
                                APermission.getInstance().goToAppDetail()
                            }
                        })
                        setOnDismissListener {
                            ForwardDialogSupport.dismissDialogContext(this)
                        }
                    }.show()
                }

            }
            // This runs only after SystemPermission's scene check has called successCallback.
            APermission.getInstance().checkAndRequestPermissions(permissions, listener)
        }
        // A failed scene check only closes the prepare activity, without dialing.
        val failureCallback = {
            finishPrepareAc()
        }

        PrepareContext.prepare(true) {
            SystemPermission.instance.check(
                sceneConfig = PermissionConfig.SCENE_CALL_CENTER_SYSTEM_CALL_OUT,
                successCallback = successCallback,
                failCallback = failureCallback
            )
        }
    }

    /**
     * Closes the top activity without animation only when it is a PrepareActivity. With any other
     * top activity, it does nothing.
     */
    private fun finishPrepareAc() {
        val ac = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
        if (ac is PrepareActivity) {
            ac.finishNoAnim()
        }
    }

    private fun doBothWayCall() {
        WRouter.getInstance().build(RoutePath.withParam("/action/callcenter/callbothway",paramObj!!)).navigation()
    }

    private fun doOpenApiCall() {
        WRouter.getInstance().build(RoutePath.withParam("/action/callcenter/callopenapi",paramObj!!)).navigation()
    }

    private fun doSipCallPhone() {
        WRouter.getInstance().build(RoutePath.withParam("/action/callcenter/callsip",paramObj!!)).navigation()
    }

    //云小号外呼
    private fun doSmallCallPhone() {
        // bindCode and midNumber are copied from the stored ability response into paramObj before
        // routing, so the route parameters carry them along with the callId set in doAction.
        paramObj?.bindCode = callAbilityInfoRes?.bindCode
        paramObj?.midNumber = callAbilityInfoRes?.midNumber
        WRouter.getInstance().build(RoutePath.withParam("/action/callcenter/callsmallphone",paramObj!!)).navigation()
    }

    //云电话外呼
    private fun doCallCenterPhone() {
        // Unlike the other routes, this path has no /action prefix, and it opens the phone window
        // route with the full parameter object.
        WRouter.getInstance().build(RoutePath.withParam("/callcenter/callphonewindow",paramObj!!)).navigation()
    }
}
