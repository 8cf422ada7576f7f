/*
 * Shows the same two-button permission tip as PermissionTipDialog, but builds it inside
 * PrepareContext.prepare, so the top activity is read only when that block runs. A dismiss
 * listener passes the dialog to ForwardDialogSupport.dismissDialogContext, and this also happens
 * after either button, since both dismiss first. The right button either reports null without
 * settings, reports the permission state when settings returns, or reports null and then opens
 * settings, depending on the two flags.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.permission2.APermission
import com.wellatra.library.groups.permission2.ISystemAppDetailListener
import com.wellatra.library.groups.plugin.prepare.ForwardDialogSupport
import com.wellatra.library.groups.plugin.prepare.PrepareContext
import com.wellatra.xcrm.common.view.dialog.UIAlertDialog
import com.wellatra.xcrm.modules.callcenter.sdk2.CallCenterSDK2

internal object PermissionTipDialogV2 {
    operator fun invoke(
        callPermission: CallCenterSDK2.CallPermission,
        needGoAppDetail: Boolean = true,
        needAppDetailBack: Boolean = true,

        leftBtnTxt: String = "继续",
        leftCallback: (() -> Unit)? = null,
        // 从设置页返回时回传权限是否已授予，否则为 null
        rightCallback: ((Boolean?) -> Unit)? = null,
    ) {
        PrepareContext.prepare {
            // return@prepare leaves only the prepare block; with no top activity no dialog appears
            // and neither callback runs.
            val topActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() ?: return@prepare
            with(UIAlertDialog(topActivity)) {
                // Non-cancelable, so the two buttons are the only way out, and each of them
                // triggers the dismiss listener.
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
                            if (needGoAppDetail) {
                                var call: ISystemAppDetailListener? = null
                                // When needAppDetailBack is true, the result is a fresh
                                // hasSelfPermissions check on the tip's permissions, taken after
                                // the settings page returns.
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
                setOnDismissListener {
                    ForwardDialogSupport.dismissDialogContext(this)
                }
                show()
            }
        }
    }
}
