/*
 * Starts a SIP call through LinPhoneSDK after a chain of checks: the route bundle must parse into
 * a CallPhoneInfo with a non-empty phone, the user must be signed in, and the audio-recording
 * permission must be granted. The permission is requested inside PrepareContext, and the
 * PrepareActivity is finished on either outcome before the flow goes on. If free internal storage
 * is below 100 MiB, a dialog that cannot be dismissed by back or an outside tap warns the user
 * first. paramObj is set in doAction and read later by doCall.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.view.View
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.plugin.prepare.ForwardDialogSupport
import com.wellatra.library.groups.plugin.prepare.PrepareActivity
import com.wellatra.library.groups.plugin.prepare.PrepareContext
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wrouter.api.actions.IWRouterAction
import com.wellatra.xcrm.common.permission.PermissionConfig
import com.wellatra.xcrm.common.permission.SystemPermission
import com.wellatra.xcrm.common.route.RouteParamUtil
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.common.view.dialog.UIAlertDialog
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.modules.callcenter.linphone.LinPhoneSDK
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import com.wellatra.xcrm.request.modules.client.ClientNetApi
import java.io.File
import java.util.HashMap

/**
 * 打电话action
 */
class CallSipAction : IWRouterAction {

    private var paramObj: CallPhoneInfo? = null

    private val callCenterNetApi = NetRepositoryAdapter.create(CallCenterNetApi::class.java, this)
    private val clientNetApi = NetRepositoryAdapter.create(ClientNetApi::class.java, this)
    private val iLoginInfo: ILoginInfo = DubboAdapter.get(ILoginInfo::class.java)

    override fun doAction(context: Context?, bundle: Bundle?, extMap: HashMap<String, Any>) {
        // Without a bundle nothing is parsed and no call starts.
        if (bundle == null) return

        paramObj = RouteParamUtil.parseRouteParam(bundle, CallPhoneInfo::class.java)
        // A null paramObj also counts as empty here, because the safe call yields null.
        if (paramObj?.phone.isNullOrEmpty()) {
            return
        }

        // A user who is not signed in gets no call and no prompt.
        if (!iLoginInfo.hasSignIn()) {
            return
        }
        checkPermission()
    }

    private fun checkMemory() {
        if (needTipMemory()) {
            // The warning is shown from inside the prepare callback; if no top context exists at
            // that moment, neither the dialog nor the call happens.
            PrepareContext.prepare {
                val topContext = ApplicationWrapper.getAInstance().commonActivityLifecycle?.topContext
                if (topContext != null) {
                    showTipDialog(topContext)
                }
            }
        } else {
            doCall()
        }
    }

    private fun checkPermission() {
        // Passed by reference to the permission check; it closes the PrepareActivity first, then
        // goes on to the memory check.
        fun successCallBack() {
            finishPrepareAc()
            checkMemory()
        }

        // On denial the PrepareActivity is closed and the flow ends with no call.
        fun failCallBack() {
            finishPrepareAc()
        }

        PrepareContext.prepare(true) {
            SystemPermission.instance.check(
                PermissionConfig.SCENE_FOLLOW_RECORD_AUDIO,
                ::successCallBack,
                ::failCallBack
            )
        }
    }

    private fun finishPrepareAc() {
        val topActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle?.getTopActivity()
        // Only a PrepareActivity is finished, so any other screen on top stays open.
        if (topActivity is PrepareActivity) {
            topActivity.finishNoAnim()
        }
    }

    internal fun doCall() {
        RemoteLogWrapper.logI("CallSip:${paramObj?.phone}", "start:${WJSON.toJSONString(paramObj)}")
        // paramObj is non-null here only because doAction returns early on a null or empty phone;
        // calling doCall before doAction would throw.
        LinPhoneSDK.instance.callStart(paramObj!!)
    }

    private fun showTipDialog(activity: Context) {
        val dlg = UIAlertDialog(activity)
        dlg.message("您的手机存储空间不足100M，录音文件可能无法上传，请及时清理")
        dlg.leftButton(UIAlertDialog.BUTTON_STYLE_GREY_BG.clone().apply {
            txt = "取消"
            onClick = View.OnClickListener {
                // Choosing cancel still places the call despite the low-storage warning.
                doCall()
                dlg.dismiss()
            }
        })
        dlg.rightButton(UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone().apply {
            txt = "去清理"
            onClick = View.OnClickListener {
                // The clean option opens the storage settings screen and does not place a call.
                dlg.dismiss()
                activity.startActivity(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS))
            }
        })
        // Back and outside taps cannot close the dialog, so one of the two buttons must be chosen.
        dlg.setCancelable(false)
        dlg.setCanceledOnTouchOutside(false)
        dlg.setOnDismissListener {
            // Runs on every dismissal, including the ones triggered by either button.
            ForwardDialogSupport.dismissDialogContext(dlg)
        }
        dlg.show()
    }

    private fun needTipMemory(): Boolean {
        // The threshold is 100 × 1024 × 1024 = 104,857,600 bytes; for example, 80 MiB free
        // triggers the warning.
        return getAvailableInternalMemorySize() < (100 * 1024 * 1024L)
    }

    //获取手机内部存储剩余大小
    private fun getAvailableInternalMemorySize(): Long {
        // Measures the data partition; for example, 25,000 available blocks of 4096 bytes give
        // 102,400,000 bytes, just under the threshold.
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize: Long = stat.blockSizeLong
        val availableBlocks: Long = stat.availableBlocksLong
        return availableBlocks * blockSize
    }

}
