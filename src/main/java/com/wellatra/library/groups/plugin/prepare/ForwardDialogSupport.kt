/*
 * Finishes the PrepareActivity behind a dialog. It unwraps the dialog's context through up to two
 * ContextThemeWrapper layers and calls finishNoAnim on whichever base is a PrepareActivity.
 */
package com.wellatra.library.groups.plugin.prepare

import android.app.Dialog
import android.view.ContextThemeWrapper

/**
 * 插件-宿主 相互跳转 - dialog 管理
 */
object ForwardDialogSupport {

    /**
     * 关闭 Dialog-Context 的 Activity
     */
    fun dismissDialogContext(dialog: Dialog) {
        val dialogContext = dialog.context
        if (dialogContext is ContextThemeWrapper) {
            val context1 = dialogContext.baseContext
            if (context1 is PrepareActivity) {
                context1.finishNoAnim()
            }
            // Covers a dialog built on a themed wrapper of the activity, where two unwraps are
            // needed to reach it.
            if (context1 is ContextThemeWrapper) {
                val activityContext = context1.baseContext
                if (activityContext is PrepareActivity) {
                    activityContext.finishNoAnim()
                }
            }
        }
    }
}
