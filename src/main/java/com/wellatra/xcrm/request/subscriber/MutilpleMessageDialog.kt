/*
 * Builds a non-cancelable AlertDialog from a MessageDialog's title, content and action list,
 * attached to the activity at the top of the lifecycle stack. The constructor runs init
 * immediately, so the view, texts and buttons are fixed at construction, and show() only displays
 * what init built. Each action becomes one button in a single row, with divider views between
 * neighbours.
 */
package com.wellatra.xcrm.request.subscriber

import android.app.AlertDialog
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.DensityUtil
import com.wellatra.library.groups.uikit.model.motion.segue.message.MessageDialog
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.xcrm.request.modules.R

/**
 * 支持多按钮的dialog
 */
class MutilpleMessageDialog {
    /**
     * Stays null when init finds no top activity or no message, which makes show() do nothing.
     */
    private var dialog: AlertDialog? = null
    private var messageDialog: MessageDialog? = null

    constructor(messageDialog: MessageDialog) {
        this.messageDialog = messageDialog
        init()
    }

    /**
     * 初始化
     */
    private fun init() {
        val activity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
        if (null == activity || null == messageDialog) {
            return
        }
        val builder = AlertDialog.Builder(activity)
        // Together with setCanceledOnTouchOutside(false) below, neither back press nor an outside
        // tap closes the dialog, so only the buttons can.
        builder.setCancelable(false)
        val view = LayoutInflater.from(activity).inflate(
            R.layout.request_dialog,
            null
        )

        //设置标题和样式
        val titleTxtView = view.findViewById<TextView>(R.id.titleTxtView)
        val messageTxtView = view.findViewById<TextView>(R.id.messageTxtView)
        val line = view.findViewById<View>(R.id.line)
        // A null or empty title hides both the title view and the separator view.
        if (TextUtils.isEmpty(messageDialog!!.title)) {
            titleTxtView.visibility = View.GONE
            line.visibility = View.GONE
        } else {
            titleTxtView.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
            titleTxtView.text = messageDialog!!.title
        }
        messageTxtView.text = messageDialog!!.content
        builder.setView(view)
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        dialog = alertDialog

        //设置按钮
        val btnsLinLay = view.findViewById<LinearLayout>(R.id.btnsLinLay)
        // Clears any children the layout declares in the button row, so that only the generated
        // buttons and dividers remain.
        btnsLinLay.removeAllViews()
        // Converts 18dp to pixels and back to sp, because the Button textSize property is set in
        // sp.
        val textSize = DensityUtil.px2sp(DensityUtil.dp2px(18.0f) * 1.0f)
        // With null or empty actions, no button is added and the row stays empty.
        if (messageDialog!!.actions != null && messageDialog!!.actions.size > 0) {
            val portion = messageDialog!!.actions.size
            for (i in 0 until portion) {
                // Dividers go before every button except the first: three actions give button,
                // line, button, line, button.
                if (i != 0) {
                    val btnLine = View(activity)
                    btnLine.setBackgroundColor(Color.parseColor("#E7E7E7"))
                    // The divider is 2 pixels wide and as tall as the row.
                    val btnLp = LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT)
                    btnsLinLay.addView(btnLine, btnLp)
                }
                val button = Button(activity)
                button.setBackgroundColor(Color.TRANSPARENT)
                button.setTextColor(Color.BLACK)
                button.textSize = textSize
                button.text = messageDialog!!.actions[i].title
                // Read on each pass so that each listener captures its own action's segue.
                val segue = messageDialog!!.actions[i].segue
                // Every button dismisses the dialog; one with a segue then routes to its target.
                button.setOnClickListener {
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                    if (!TextUtils.isEmpty(segue?.dest)) {
                        WRouter.getInstance().build(segue!!.dest).navigation()
                    }
                }
                // Buttons first wrap their text; the weight set below then splits only the
                // leftover width, so longer titles can still end up wider.
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                //平均分配按钮
                lp.weight = 1.0f
                btnsLinLay.addView(button, lp)
            }
        }
    }

    /**
     * Does nothing if init returned early.
     */
    fun show() {
        if (dialog != null) {
            dialog!!.show()
        }
    }
}
