/*
 * Shows a full-width dialog at the bottom of the screen that offers a cloud call or a local call
 * and passes the tap to CallPhoneListener. The constructor calls create(), which inflates the
 * layout and binds the three views before the caller gets the instance, so showHiddenCloudPhone
 * can run before show(). The window's gravity, size and animation are set only after the content
 * is inflated.
 */
package com.wellatra.xcrm.modules.callcenter.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.wellatra.library.groups.uis.R

class CallPhoneDialog(context: Context) : Dialog(context, R.style.uis_full_screen_dialog) {

    /**
     * These are assigned in initView, which runs from create() in the init block, so they are set
     * as soon as the constructor returns.
     */
    lateinit var cloudPhoneLinLay: LinearLayout
    lateinit var localPhoneLinLay: LinearLayout
    lateinit var cancelTxtView: TextView

    private var callPhoneListener: CallPhoneListener? = null
    fun setCallPhoneListener(callPhoneListener: CallPhoneListener?) { this.callPhoneListener = callPhoneListener }

    /**
     * create() runs onCreate right away, so the views exist without waiting for show().
     */
    init {
        create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.wellatra.xcrm.modules.callcenter.R.layout.dialog_call_phone_select)
        initView()
        iniWindow()
    }

    private fun initView() {
        cloudPhoneLinLay = findViewById(com.wellatra.xcrm.modules.callcenter.R.id.cloudPhoneLinLay)
        localPhoneLinLay = findViewById(com.wellatra.xcrm.modules.callcenter.R.id.localPhoneLinLay)
        cancelTxtView = findViewById(com.wellatra.xcrm.modules.callcenter.R.id.cancelTxtView)
        cancelTxtView.setOnClickListener {
            dismiss()
        }
        // The local choice dismisses the dialog before it notifies the listener, but the cloud
        // choice below only notifies and leaves the dialog open for the listener to handle.
        localPhoneLinLay.setOnClickListener {
            dismiss()
            callPhoneListener?.localPhoneClick()
        }
        cloudPhoneLinLay.setOnClickListener {
            callPhoneListener?.cloudPhoneClick()
        }
    }

    /**
     * Hiding uses GONE so the cloud row takes no space, and the local row is set to a full
     * percentage width pinned to the parent's left edge so it fills the freed width.
     */
    fun showHiddenCloudPhone(isShow: Boolean) {
        if (isShow) {
            cloudPhoneLinLay.visibility = View.VISIBLE
        } else {
            cloudPhoneLinLay.visibility = View.GONE
            val layoutParams = localPhoneLinLay.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.matchConstraintPercentWidth = 1.0f
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    /**
     * Anchors the window to the bottom with full width and content height, and uses the
     * input-method slide animation.
     */
    private fun iniWindow() {
        window?.apply {

            //自定义 dialog 大小和弹出动画
            setGravity(Gravity.BOTTOM)
            //设置窗口尺寸,宽度占满
            val layoutParams: WindowManager.LayoutParams = attributes ?: WindowManager.LayoutParams()
            layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            attributes = layoutParams
            //设置进入和退出动画
            setWindowAnimations(android.R.style.Animation_InputMethod)
        }
    }

    interface CallPhoneListener {

        fun localPhoneClick()

        fun cloudPhoneClick()

    }

}
