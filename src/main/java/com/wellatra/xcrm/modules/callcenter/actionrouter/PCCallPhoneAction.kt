/*
 * Handles a routed request to dial a number from the PC side. doAction parses the bundle into a
 * WebSocketMsg, makes its number and phone fields agree and starts checkPermissionV2. That method
 * runs the call-out permission scene, then the recording-directory check, and finally doCallPhone
 * dials through CRMPhone. paramObj and the lazily built callRecordInfo are the shared state, and
 * paramObj must be set before callRecordInfo is first read. Failure paths with a dialog or toast
 * report back through sendCallOutSocket(false); a successful dial is tracked under one callId.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.NotificationUtil
import com.wellatra.library.groups.permission2.APermission
import com.wellatra.library.groups.permission2.ICheckRequestPermissionsListener
import com.wellatra.library.groups.plugin.prepare.PluginUtil
import com.wellatra.library.groups.plugin.prepare.PrepareActivity
import com.wellatra.library.groups.plugin.prepare.PrepareContext
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.library.groups.wrouter.api.actions.IWRouterAction
import com.wellatra.xcrm.common.permission.PermissionConfig
import com.wellatra.xcrm.common.permission.SystemPermission
import com.wellatra.xcrm.common.route.RouteParamUtil
import com.wellatra.xcrm.common.util.CRMAppUtil
import com.wellatra.xcrm.common.util.CRMPhone
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.call.CallDeviceType
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.model.message.WebSocketMsg
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.manager.CallRecordCacheManager
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager
import com.wellatra.xcrm.modules.callcenter.rxbus.PCCallPhoneStateEventRxCallback
import com.wellatra.xcrm.modules.callcenter.sdk.CallCenterSDK
import com.wellatra.xcrm.modules.callcenter.sdk2.CallCenterSDK2
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * PC端打电话
 *
 */

class PCCallPhoneAction : IWRouterAction {

    /**
     * Route payload set in doAction and changed in place: number and phone are made equal there,
     * and callId, phone and deviceType are set in doCallPhone. Its socket-scene flag decides
     * whether outcomes are reported back.
     */
    private var paramObj: WebSocketMsg? = null

    /**
     * Login service resolved once per action instance; its sign-in state gates both doAction and
     * doCallPhone.
     */
    private var iLoginInfo: ILoginInfo = DubboAdapter.get(
        ILoginInfo::class.java
    )

    /**
     * Returns silently, with no socket report, when context or bundle is null, the user is not
     * signed in, parsing yields null, or no number remains after normalizing.
     */
    override fun doAction(context: Context?, bundle: Bundle?, extMap: HashMap<String, Any>) {
        context ?: return
        bundle ?: return
        if (!iLoginInfo.hasSignIn()) {
            return
        }
        paramObj = RouteParamUtil.parseRouteParam(bundle, WebSocketMsg::class.java)
        paramObj ?: return
        // Number falls back to phone, then phone is overwritten with number, so both end up equal:
        // number null and phone "123" give both "123"; number "456" and phone "123" give both
        // "456".
        paramObj?.number = paramObj?.number ?: paramObj?.phone
        paramObj?.phone = paramObj?.number
        if (paramObj?.phone.isNullOrEmpty()) return
        CRMAppUtil.tryAwakeApp()
        checkPermissionV2(bundle)
    }

    /**
     * Built on first access and then kept for this action instance; its first reader must run
     * after paramObj is set, or callee stays null.
     */
    internal val callRecordInfo: CallRecordInfo by lazy { createCallRecordInfo() }

    private fun createCallRecordInfo(): CallRecordInfo {
        val loginInfo = iLoginInfo.getLoginInfo()
        return CallRecordInfo().apply {
            // callId joins the current millis, pid and userWid with dashes, and blanks stand in
            // for missing parts: 1000 ms, pid p1 and userWid 42 give "1000-p1-42", and no login
            // info gives "1000--". startTime reads the clock again, so it can be slightly later
            // than the time in callId.
            callId = "${System.currentTimeMillis()}-${loginInfo?.pid ?: ""}-${loginInfo?.userWid ?: ""}"
            callee = paramObj?.phone
            startTime = System.currentTimeMillis()
            endTime = startTime
        }
    }

    /**
     * Posts a reminder to open the app and keep it in front, but only while the app is in the
     * background; in the foreground nothing happens.
     */
    internal fun showNotificationIfNeed() {
        if (!ApplicationWrapper.getAInstance().commonActivityLifecycle.isAppBackground()) return
        val application = ApplicationWrapper.getAInstance().application
        val icon: Int?
        if (PluginUtil.isPluginMode()) {
            // In plugin mode the icon id is looked up by the name app_logo in mipmap, in the real
            // application context's resources under the host package name. getIdentifier returns 0
            // when nothing matches, and a null context gives null.
            icon = PrepareContext.getRealApplicationContext()?.resources?.getIdentifier(
                "app_logo",
                "mipmap",
                application.packageName
            )
        } else {
            icon = R.mipmap.app_logo
        }
        // A null or zero icon id skips the notification entirely.
        if (null != icon && icon > 0) {
            // The notification carries the intent from CRMAppUtil.getAwakeAppIntent().
            NotificationUtil.notify(
                application,
                "${application.packageName}.callcenter.notification",
                "呼叫中心消息提醒",
                57,
                icon,
                -1,
                null,
                null,
                "您有一条新的通话请求，请打开App并保持在前端运行",
                null,
                CRMAppUtil.getAwakeAppIntent(),
                null,
                true,
                true,
                false
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun checkPermissionV2(bundle: Bundle) {

        // Last gate before dialing: if findRecordDirPath succeeds the call proceeds. Otherwise the
        // background reminder is posted and the user is asked whether to call without automatic
        // recording upload. The left button continues to doCallPhone in both branches.
        fun checkRecordDirPath() {
            if (CallCenterSDK2.getInstance().findRecordDirPath()) {
                doCallPhone(bundle)
            } else {
                showNotificationIfNeed()
                // No record path stored at all: needGoAppDetail is false, so the right button
                // skips app settings, reports failure, toasts and routes to /h5/call/call-tape.
                if (CallCenterSDK2.getInstance().getRecordDirPath().isNullOrEmpty()) {
                    PermissionTipDialogV2(
                        CallCenterSDK2.CallPermission(
                            permissions = arrayOf(""),
                            tip = "未检测到录音路径，无法自动上传录音，是否继续？"
                        ),
                        false,
                        false,
                        leftCallback = {
                            doCallPhone(bundle)
                        },
                        rightCallback = {
                            sendCallOutSocket(false)
                            ToastUtil.showCenter("拨打失败")
                            WRouter.getInstance().build("/h5/call/call-tape").navigation()
                        }
                    )
                } else {
                    // A path is stored but was not found. The right button reports failure through
                    // rightCallback(null) at once, then opens app settings with no return
                    // listener, because needAppDetailBack is false.
                    PermissionTipDialogV2(
                        CallCenterSDK2.CallPermission(
                            permissions = arrayOf(""),
                            tip = "未检测到录音路径，无法自动上传录音，是否继续？"
                        ),
                        true,
                        false,
                        leftCallback = {
                            doCallPhone(bundle)
                        },
                        rightCallback = {
                            sendCallOutSocket(false)
                            ToastUtil.showCenter("拨打失败")
                        }
                    )
                }
            }

        }
        // Both outcomes call finishPrepareAc first. Success then continues to the record-directory
        // check, while failure reports back over the socket and toasts.
        val successCall: () -> Unit = {
            finishPrepareAc()
            checkRecordDirPath()
        }
        val failedCall: () -> Unit = {
            finishPrepareAc()
            sendCallOutSocket(false)
            ToastUtil.showCenter("拨打失败")
        }

        // The scene check runs inside PrepareContext.prepare(true), and whichever callback it
        // invokes decides the rest of the flow.
        PrepareContext.prepare(true) {
            SystemPermission.instance.check(PermissionConfig.SCENE_CALL_CENTER_PC_CALL_OUT, successCall, failedCall)
        }
    }

    /**
     * Acts only in plugin mode and only when the top activity is a PrepareActivity, finishing it
     * without animation. Any other top activity is left alone, so repeated calls do nothing
     * further.
     */
    internal fun finishPrepareAc() {
        if (PluginUtil.isPluginMode()) {
            (ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() as? PrepareActivity)?.finishNoAnim()
        }
    }

    /**
     * Requests permissions as a chain: call phone, then call log, then storage, then the
     * record-directory check. Each step first posts the background reminder if its permission is
     * not yet held.
     */
    @Deprecated("隐私整改", ReplaceWith("checkPermissionV2"))
    @SuppressLint("CheckResult")
    private fun checkPermission(bundle: Bundle) {
        fun checkRecordDirPath() {
            if (CallCenterSDK2.getInstance().findRecordDirPath()) {
                doCallPhone(bundle)
            } else {
                showNotificationIfNeed()
                if (CallCenterSDK2.getInstance().getRecordDirPath().isNullOrEmpty()) {
                    PermissionTipDialog(
                        CallCenterSDK2.CallPermission(
                            permissions = arrayOf(""),
                            tip = "未检测到录音路径，无法自动上传录音，是否继续？"
                        ),
                        false,
                        false,
                        leftCallback = {
                            doCallPhone(bundle)
                        },
                        rightCallback = {
                            sendCallOutSocket(false)
                            ToastUtil.showCenter("拨打失败")
                            WRouter.getInstance().build("/h5/call/call-tape").navigation()
                        }
                    )
                } else {
                    PermissionTipDialog(
                        CallCenterSDK2.CallPermission(
                            permissions = arrayOf(""),
                            tip = "未检测到录音路径，无法自动上传录音，是否继续？"
                        ),
                        true,
                        false,
                        leftCallback = {
                            doCallPhone(bundle)
                        },
                        rightCallback = {
                            sendCallOutSocket(false)
                            ToastUtil.showCenter("拨打失败")
                        }
                    )
                }
            }

        }

        // A storage denial shows a tip whose left button still continues to the record-directory
        // check, so storage does not block dialing.
        fun checkCallStoragePhonePermission() {//存储
            val callPermission =
                CallCenterSDK2.getInstance().CALL_PERMISSION_STORAGE
            if (!APermission.getInstance().hasSelfPermissions(*callPermission.permissions)) {
                showNotificationIfNeed()
            }
            APermission.getInstance().checkAndRequestPermissions(callPermission.permissions,
                object : ICheckRequestPermissionsListener {
                    override fun onPermissionDenied(refusedPermissions: Array<String>) {
                        PermissionTipDialog(callPermission, true, false, leftCallback = {
                            checkRecordDirPath()
                        }, rightCallback = {
                            sendCallOutSocket(false)
                            ToastUtil.showCenter("拨打失败")
                        })
                    }

                    override fun onPermissionGranted(permissions: Array<String>) {
                        checkRecordDirPath()
                    }

                    // A rationale result is handled exactly like a denial.
                    override fun onPermissionShouldRationale(permissions: Array<String>) {
                        onPermissionDenied(permissions)
                    }
                })
        }

        fun checkCallLogPhonePermission() {
            val callPermission = CallCenterSDK2.getInstance().CALL_PERMISSION_CALL_LOG
            if (!APermission.getInstance().hasSelfPermissions(*callPermission.permissions)) {
                showNotificationIfNeed()
            }
            APermission.getInstance().checkAndRequestPermissions(callPermission.permissions,
                object : ICheckRequestPermissionsListener {
                    override fun onPermissionDenied(refusedPermissions: Array<String>) {
                        // A call-log denial also lets the user continue, on to the storage step.
                        PermissionTipDialog(callPermission, true, false, leftCallback = {
                            checkCallStoragePhonePermission()
                        }, rightCallback = {
                            sendCallOutSocket(false)
                            ToastUtil.showCenter("拨打失败")
                        })
                    }

                    override fun onPermissionGranted(permissions: Array<String>) {
                        checkCallStoragePhonePermission()
                    }

                    override fun onPermissionShouldRationale(permissions: Array<String>) {
                        onPermissionDenied(permissions)
                    }
                })
        }

        fun checkCallPhonePermission() {
            val callPermission = CallCenterSDK2.getInstance().CALL_PERMISSION_CALL_PHONE
            if (!APermission.getInstance().hasSelfPermissions(*callPermission.permissions)) {
                showNotificationIfNeed()
            }
            APermission.getInstance().checkAndRequestPermissions(callPermission.permissions,
                object : ICheckRequestPermissionsListener {
                    override fun onPermissionDenied(refusedPermissions: Array<String>) {
                        // A call-phone denial is the one blocking step: both buttons report
                        // failure, and the left one is labeled 取消.
                        PermissionTipDialog(callPermission, true, false, "取消", leftCallback = {
                            sendCallOutSocket(false)
                            ToastUtil.showCenter("拨打失败")
                        }, rightCallback = {
                            sendCallOutSocket(false)
                            ToastUtil.showCenter("拨打失败")
                        })
                    }

                    override fun onPermissionGranted(permissions: Array<String>) {
                        checkCallLogPhonePermission()
                    }

                    override fun onPermissionShouldRationale(permissions: Array<String>) {
                        onPermissionDenied(permissions)
                    }
                })
        }
        checkCallPhonePermission()
    }

    /**
     * Reports the dial outcome only when paramObj marks a socket scene; a null paramObj sends
     * nothing. Reading callRecordInfo here creates it if it does not exist yet.
     */
    internal fun sendCallOutSocket(success: Boolean) {
        if (paramObj?.isSocketScene() == true) {
            CallCenterSDK2.getInstance().sendCallOutSocket(success, callRecordInfo.callee, callRecordInfo.callId)
        }
    }

    /**
     * Logs before the sign-in check, so a signed-out attempt is logged but then returns without
     * any socket report.
     */
    internal fun doCallPhone(bundle: Bundle) {
        RemoteLogWrapper.logI(
            "PCCallPhonePreStart:${callRecordInfo.callId}",
            "callRecordInfo:${WJSON.toJSONString(callRecordInfo)}  hasSignIn:${iLoginInfo.hasSignIn()}"
        )
        if (!iLoginInfo.hasSignIn()) return
        // A call already in progress aborts the dial with a toast, a failure report and an error
        // log.
        if (!PhoneStateManager.getInstance().isPhoneStateIDLE) {
            ToastUtil.showCenter("正在通话中，请挂断后重试")
            sendCallOutSocket(false)
            RemoteLogWrapper.logE(
                "PCCallPhoneFail:${callRecordInfo.callId}",
                "callRecordInfo:${WJSON.toJSONString(callRecordInfo)} }"
            )
            return
        }
        // The prefixed number is what gets dialed, while callee keeps the plain number for reports
        // and the socket.
        callRecordInfo.calleeWithPrefix = CRMPhone.getInstance().getCallPrefixNum(callRecordInfo.callee)
        // Closes any PrepareActivity before opening a fresh prepare context for dialing; the
        // callPhone callback closes it again.
        finishPrepareAc()
        PrepareContext.prepare(true) {
            CRMPhone.getInstance().callPhone(
                callRecordInfo.calleeWithPrefix
            ) callSuccess@{ success ->
                finishPrepareAc()

                if (!success) {
                    ToastUtil.showCenter("调用手机发起呼叫失败，请稍后再试")
                    sendCallOutSocket(false)
                    RemoteLogWrapper.logI(
                        "PCCallPhoneFail:${callRecordInfo.callId}",
                        "callRecordInfo:${WJSON.toJSONString(callRecordInfo)}"
                    )
                    // A failed dial still runs the end-of-call handling with false, through a new
                    // callback built from the same record.
                    PCCallPhoneStateEventRxCallback(callRecordInfo, paramObj!!).doCallEnd(false)
                    return@callSuccess
                }
                // On success each later step uses the same callRecordInfo.callId: socket success,
                // log, outbound-direction report, cache at state T1, record-file watch,
                // phone-state registration on a new thread, then the phone window.
                sendCallOutSocket(true)
                RemoteLogWrapper.logI(
                    "PCCallPhoneStart:${callRecordInfo.callId}",
                    " callRecordInfo:${WJSON.toJSONString(callRecordInfo)}"
                )

                CallCenterSDK.getInstance().reportOutCallDirectionInsert(callRecordInfo.callId, paramObj)
                CallRecordCacheManager.instance.saveCallRecordInfo(
                    callRecordInfo, paramObj!!, iLoginInfo.getLoginInfo(), CallRecordCacheManager.CacheState.T1
                )
                //开始监控录音文件
                CallCenterSDK2.getInstance().startWatchingRecordFile(callRecordInfo.callId)
                PhoneStateManager.getInstance().registerPhoneStateEvent(
                    null, Schedulers.newThread(), PCCallPhoneStateEventRxCallback(callRecordInfo, paramObj!!),
                    callRecordInfo.callId
                )
                // paramObj itself is changed here, so its new callId, phone and deviceType are
                // seen by every later reader in this action.
                CallCenterSDK2.getInstance().showPhoneWindow(paramObj!!.apply {
                    callId = callRecordInfo.callId; phone = callRecordInfo.callee; deviceType = CallDeviceType.CALL_TYPE_PHONE.value
                })
            }
        }
    }
}
