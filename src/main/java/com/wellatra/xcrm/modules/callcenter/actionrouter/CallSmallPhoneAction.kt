/*
 * Handles a routed request to place an outgoing call through the device's own phone. doAction
 * parses the route bundle into a CallPhoneParam and keeps it in paramObj, which every later step
 * and callback reads. When a phone value is present, the app is woken and a permission check runs
 * inside a PrepareContext. On grant, doSmallCallPhone dials midNumber and, if the dial succeeds,
 * reports the call, listens for phone state, may bind in plugin mode and shows the phone window.
 * Failures are reported through sendCallOutSocket(false), which only sends in socket scenes.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.Manifest
import android.content.Context
import android.os.Bundle

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.permission2.APermission
import com.wellatra.library.groups.permission2.ICheckRequestPermissionsListener
import com.wellatra.library.groups.plugin.prepare.PluginUtil
import com.wellatra.library.groups.plugin.prepare.PrepareActivity
import com.wellatra.library.groups.plugin.prepare.PrepareContext
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wrouter.api.actions.IWRouterAction
import com.wellatra.xcrm.common.permission.PermissionConfig
import com.wellatra.xcrm.common.permission.SystemPermission
import com.wellatra.xcrm.common.route.RouteParamUtil
import com.wellatra.xcrm.common.util.CRMAppUtil
import com.wellatra.xcrm.common.util.CRMPhone
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.common.util.VersionUtil
import com.wellatra.xcrm.common.view.dialog.UIAlertDialog
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.call.CallPhoneParam
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager
import com.wellatra.xcrm.modules.callcenter.rxbus.PCCallSmallPhoneStateEventRxCallback
import com.wellatra.xcrm.modules.callcenter.sdk.CallCenterSDK
import com.wellatra.xcrm.modules.callcenter.sdk2.CallCenterSDK2
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber

import java.util.HashMap

import io.reactivex.schedulers.Schedulers

/**
 * 跳转路由
 */
class CallSmallPhoneAction : IWRouterAction {
    /**
     * Set on each doAction that has a bundle, even when parsing returns null, so callbacks see the
     * most recently routed parameters.
     */
    private var paramObj: CallPhoneParam? = null
    private lateinit var callCenterNetApi: CallCenterNetApi
    private lateinit var iLoginInfo: ILoginInfo

    init {
        callCenterNetApi = NetRepositoryAdapter.create(CallCenterNetApi::class.java, this)
        // The !! makes construction throw if no ILoginInfo is registered at that point.
        iLoginInfo = DubboAdapter.get(ILoginInfo::class.java)!!
    }

    override fun doAction(context: Context?, bundle: Bundle?, extMap: HashMap<String, Any>) {
        // A null bundle leaves paramObj untouched and starts no call.
        if (bundle == null) {
            return
        }

        val o = RouteParamUtil.parseRouteParam(bundle, CallPhoneParam::class.java)
        paramObj = o
        // Only a non-empty phone starts the flow, though the number actually dialed later is
        // midNumber.
        if (o != null && !o.phone.isNullOrEmpty()) {
            CRMAppUtil.tryAwakeApp()
            checkPermissionV2()
        }
    }

    /**
     * 检测是否可以拨打电话
     */
    private fun checkPermissionV2() {
        // Both outcomes close the prepare activity before continuing, so no leftover screen stays
        // on top.
        PrepareContext.prepare(true) {
            SystemPermission.instance.check(
                    PermissionConfig.SCENE_CALL_CENTER_SMALL_CALL_OUT,
                    {
                        finishPrepareAc()
                        doSmallCallPhone()
                    },
                    {
                        finishPrepareAc()
                        // A denied check still reports failure to the socket, then shows the
                        // toast.
                        sendCallOutSocket(false)
                        ToastUtil.showCenter("拨打失败")
                    }
            )
        }
    }


    /**
     * 关闭权限检查activity
     */
    private fun finishPrepareAc() {
        // Outside plugin mode, or when the top activity is not a PrepareActivity, nothing happens,
        // so repeated calls are harmless.
        if (PluginUtil.isPluginMode()) {
            val  topActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
            if (topActivity is PrepareActivity){
                topActivity.finishNoAnim()
            }
        }
    }

    /**
     * 旧的拨打电话权限检查流程，被拒绝时弹框引导去设置
     */
    @Deprecated("隐私整改", ReplaceWith("checkPermissionV2"))
    private fun checkPermission() {
        // Older flow in which a rationale result is handled the same way as a denial (see
        // onPermissionShouldRationale).
        APermission.getInstance().checkAndRequestPermissions(arrayOf(Manifest.permission.CALL_PHONE), object : ICheckRequestPermissionsListener {
            override fun onPermissionDenied(refusedPermissions: Array<String>) {
                //只拨打电话，不处理定位
                val mTopActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
                mTopActivity?.also {
                    UIAlertDialog(it).run {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        message("PC调手机外呼，需要拨打电话权限。")
                        leftButton(UIAlertDialog.BUTTON_STYLE_GREY_BG.clone().apply { onClick = android.view.View.OnClickListener {
                            dismiss()
                            sendCallOutSocket(false)
                            ToastUtil.showCenter("拨打失败")
                        } })
                        // Opening app settings still counts as a failed call, because the dial
                        // cannot be retried from here.
                        rightButton(UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone().apply { txt = "去设置"; onClick = android.view.View.OnClickListener {
                            dismiss()
                            APermission.getInstance().goToAppDetail()
                            sendCallOutSocket(false)
                            ToastUtil.showCenter("拨打失败")
                        } })
                        show()
                    }
                }
            }

            override fun onPermissionGranted(permissions: Array<String>) {
                doSmallCallPhone()
            }

            override fun onPermissionShouldRationale(permissions: Array<String>) {
                onPermissionDenied(permissions)
            }
        })
    }

    private fun doSmallCallPhone() {
        // Without sign-in the flow stops silently, with no socket failure and no toast.
        if (!iLoginInfo.hasSignIn()) {
            return
        }
        // A call already in progress blocks dialing and reports failure to the socket.
        if (!PhoneStateManager.getInstance().isPhoneStateIDLE) {
            ToastUtil.showCenter("正在通话中，请挂断后重试")
            sendCallOutSocket(false)
            return
        }
        // Closes the permission-stage activity before a new prepare stage is opened for dialing.
        finishPrepareAc()
        PrepareContext.prepare(true) {
            // The boolean callback decides between the failure path and the full success setup
            // below.
            CRMPhone.getInstance().callPhone(paramObj?.midNumber) { success ->
                finishPrepareAc()
                if (!success) {
                    ToastUtil.showCenter("调用手机发起呼叫失败，请稍后再试")
                    sendCallOutSocket(false)
                    return@callPhone
                }
                // Success is sent to the socket before the out-call record and statistics are
                // reported.
                sendCallOutSocket(true)
                RemoteLogWrapper.logI("SmallCallPhoneStart:${paramObj?.callId}", WJSON.toJSONString(paramObj))
                //上报外呼记录
                CallCenterSDK.getInstance().reportOutCallDirectionInsert(paramObj?.callId, paramObj)
                CallCenterSDK.getInstance().reportSmallCallStatistics(paramObj?.callId, paramObj?.midNumber)
                RemoteLogWrapper.logI("SmallCallPhoneStart2:${paramObj?.callId}", WJSON.toJSONString(paramObj))
                //监听电话状态,使用外呼时的电话,其他电话状态不管
                val phoneStateEventCallback = PCCallSmallPhoneStateEventRxCallback(paramObj!!)
                // The listener is keyed by callId, so only the state of this outgoing call is
                // tracked.
                PhoneStateManager.getInstance().registerPhoneStateEvent(null, Schedulers.newThread(), phoneStateEventCallback, paramObj?.callId)
                if (PluginUtil.isPluginMode()) {
                    //组件模式请求绑定关系
                    val pluginVersion = PluginUtil.getAppVersionName()
                    CallCenterSDK.getInstance().log("small call :   $pluginVersion ")
                    // For example, plugin version "2.8.5" compares below "2.9.0" and sends the
                    // bind request, while "2.9.0" or later skips it; the empty subscriber discards
                    // the response.
                    if (VersionUtil.compareVersion(pluginVersion, "2.9.0") < 0) {
                        CallCenterSDK.getInstance().log("small call : bind")
                        callCenterNetApi.midNumBindCodeWithCallId(paramObj?.bindCode, paramObj?.callId)
                                .subscribe(object : NetworkResponseSubscriber<BaseResponse<Any>>() {})
                    }
                } else {
                    CallCenterSDK.getInstance().log("small call : 不需要绑定")
                }

                //显示电话浮窗
                CallCenterSDK2.getInstance().showPhoneWindow(paramObj!!)
            }
        }
    }


    /**
     * 发送socket拨打电话成功或失败
     */
    private fun sendCallOutSocket(isSuccess: Boolean) {
        // The comparison with true makes a null paramObj, or a non-socket scene, send nothing.
        if (paramObj?.isSocketScene() == true) {
            CallCenterSDK2.getInstance().sendCallOutSocket(isSuccess, paramObj?.phone, paramObj?.callId)
        }
    }
}
