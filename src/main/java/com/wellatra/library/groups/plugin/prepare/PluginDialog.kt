/*
 * A Dialog whose setContentView(int) inflates the layout with the dialog's own context when
 * PluginUtil reports plugin mode, and keeps the standard behaviour otherwise.
 */
package com.wellatra.library.groups.plugin.prepare

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater

/**
 * 插件-宿主 相互跳转 - dialog
 * 插件模式下用 dialog 的 context 加载布局
 */
open class PluginDialog : Dialog {
    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    override fun setContentView(layoutResID: Int) {
        if (PluginUtil.isPluginMode()) {
            // This calls the View overload, not itself. Because the parent is null, the root's
            // layout_ attributes are not applied.
            this.setContentView(LayoutInflater.from(context).inflate(layoutResID, null))
        } else {
            super.setContentView(layoutResID)
        }
    }
}
