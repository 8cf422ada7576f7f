/*
 * Shows a non-cancelable two-button alert with the permission's tip text over the current top
 * activity. The grey left button (default label 继续) dismisses and runs leftCallback. The blue
 * right button (去设置) dismisses and goes to rightCallback, optionally through the app's system
 * settings page. When there is no top activity, nothing is shown and neither callback ever runs.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.permission2.APermission
import com.wellatra.library.groups.permission2.ISystemAppDetailListener
import com.wellatra.xcrm.common.view.dialog.UIAlertDialog
import com.wellatra.xcrm.modules.callcenter.sdk2.CallCenterSDK2

/**
 * An object with operator invoke, so callers write PermissionTipDialog(permission, ...) as if
 * calling a constructor.
 */
internal object PermissionTipDialog {
    operator fun invoke(
        callPermission: CallCenterSDK2.CallPermission,
        needGoAppDetail: Boolean = true,
        needAppDetailBack: Boolean = true,

        leftBtnTxt: String = "继续",
        leftCallback: (() -> Unit)? = null,
        // 从设置页返回时回传权限是否已授予，否则为 null
        rightCallback: ((Boolean?) -> Unit)? = null,
    ) {
        val topActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() ?: return
        with(UIAlertDialog(topActivity)) {
            // Back presses and outside touches cannot close it, so only the two buttons decide the
            // outcome.
            this.setCancelable(false)
            this.setCanceledOnTouchOutside(false)
            message(callPermission.tip)
            leftButton(UIAlertDialog.BUTTON_STYLE_GREY_BG.clone()
                .apply {
                    this.txt = leftBtnTxt
                    this.onClick = android.view.View.OnClickListener {
                        dismiss()
                        leftCallback?.invoke()
                    }
                })
            rightButton(UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone()
                .apply {
                    this.txt = "去设置"
                    this.onClick = android.view.View.OnClickListener {
                        dismiss()
                        // There are three cases. If needGoAppDetail is false, rightCallback(null)
                        // runs with no settings page. If both flags are true, it receives whether
                        // all of callPermission.permissions are granted when settings returns. If
                        // needGoAppDetail is true and needAppDetailBack is false,
                        // rightCallback(null) runs at once and settings then opens with a null
                        // listener.
                        if (needGoAppDetail) {
                            var call: ISystemAppDetailListener? = null
                            if (needAppDetailBack) {
                                call = object : ISystemAppDetailListener {
                                    override fun back() {
                                        rightCallback?.invoke(APermission.getInstance().hasSelfPermissions(*callPermission.permissions))
                                    }
                                }
                            } else {
                                rightCallback?.invoke(null)
                            }
                            APermission.getInstance().goToAppDetail2(call)
                        } else {
                            rightCallback?.invoke(null)
                        }
                    }
                })
            show()
        }
    }
}
