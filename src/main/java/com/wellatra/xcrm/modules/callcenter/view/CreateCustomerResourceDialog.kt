/*
 * Gets a list of follow-up actions for a phone number from CallCenterSDK.callTool, then either
 * runs the single action at once or lets the user pick from up to three. The constructor calls
 * create(), which inflates the views and starts the request, and only handleData calls show(),
 * when two or more items arrive. An empty result, a failure and every dismissal all end in
 * finishPrepareAc, which passes the dialog to ForwardDialogSupport.dismissDialogContext. The
 * chosen item's route opens through WRouter with the phone number attached, and a matching
 * activity result goes to callback as an id/stage map.
 */
package com.wellatra.xcrm.modules.callcenter.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.wellatra.library.groups.imageloader.core.ImageLoader
import com.wellatra.library.groups.plugin.prepare.ForwardDialogSupport
import com.wellatra.library.groups.plugin.prepare.PluginDialog
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.uis.R
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.library.groups.wrouter.api.interfaces.IActivityEventListener
import com.wellatra.xcrm.common.route.addRouteParam
import com.wellatra.xcrm.model.ClientTopOpItemInfo
import com.wellatra.xcrm.modules.callcenter.sdk.CallCenterSDK
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber

/**
 * phoneNumber is added to every item route, and callback receives the id and stage from the screen
 * that route opens.
 */
class CreateCustomerResourceDialog(context: Context, private val phoneNumber: String, var callback: ((HashMap<String, String>) -> Unit)?) : PluginDialog(context, R.style.uis_full_screen_dialog) {

    lateinit var tvCancel: TextView
    lateinit var llContent: LinearLayout

    init {
        create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.wellatra.xcrm.modules.callcenter.R.layout.dialog_create_customer_resourece)
        initView()
        iniWindow()
    }

    /**
     * If the base show or dismiss throws anything, it is caught and dropped, and the caller
     * carries on as if the call succeeded.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Throwable) {
        }
    }


    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Throwable) {
        }
    }

    private fun finishPrepareAc() {
        ForwardDialogSupport.dismissDialogContext(this)
    }

    private fun initView() {
        tvCancel = findViewById(com.wellatra.xcrm.modules.callcenter.R.id.tv_cancel)
        llContent = findViewById(com.wellatra.xcrm.modules.callcenter.R.id.ll_content)

        tvCancel.setOnClickListener {
            dismiss()
        }
        // This listener is registered before callTool starts, so a dismissal from cancel, an item
        // tap or a failed request all reach finishPrepareAc.
        this.setOnDismissListener {
            finishPrepareAc()
        }
        // The request starts during construction, and the dialog stays hidden until handleData
        // decides whether to show it.
        callTool()
    }

    private fun callTool() {
        CallCenterSDK.getInstance().callTool(object : NetworkResponseSubscriber<BaseResponse<List<ClientTopOpItemInfo>>>() {
            override fun onSuccess(t: BaseResponse<List<ClientTopOpItemInfo>>) {
                super.onSuccess(t)
                handleData(t.data)
            }

            override fun onFailure(code: String?, message: String?, t: BaseResponse<List<ClientTopOpItemInfo>>?, throwable: Throwable?) {
                super.onFailure(code, message, t, throwable)
                // When the dialog is showing, dismiss reaches finishPrepareAc through the dismiss
                // listener. Otherwise finishPrepareAc is called directly.
                if (isShowing) dismiss() else finishPrepareAc()
            }
        })
    }

    /**
     * 处理数据
     */
    private fun handleData(list: List<ClientTopOpItemInfo>) {
        // With zero items the flow ends without showing anything. With one item, that item's
        // action runs at once and the dialog is never shown.
        if (list.isEmpty()) {
            finishPrepareAc()
            return
        } else if (list.size == 1) {
            finishPrepareAc()
            doItemAction(list[0])
            return
        }

        // For example, 5 items are cut to subList(0, 3), so count is 3 and they bind to the first
        // three children of llContent. The layout must have that many LinearLayout children.
        var displayInfos = list
        //最多显示前3个
        if (list.size > 3) {
            displayInfos = list.subList(0, 3)
        }
        val count = displayInfos.size

        for (index in 0 until count) {
            bindItemData(displayInfos[index], llContent.getChildAt(index) as LinearLayout)
        }
        show()
    }

    /**
     * Each row is expected to hold an ImageView at index 0 and a TextView at index 1. Rows past
     * count keep whatever visibility the layout gives them.
     */
    private fun bindItemData(info: ClientTopOpItemInfo, layout: LinearLayout) {
        layout.visibility = View.VISIBLE
        val iv = layout.getChildAt(0) as ImageView
        val tv = layout.getChildAt(1) as TextView
        tv.text = info.name
        ImageLoader.getInstance().displayImage(info.iconUrl, iv, null)

        // The action runs first, and the dismiss that follows ends in finishPrepareAc through the
        // dismiss listener.
        layout.setOnClickListener {
            doItemAction(info)
            dismiss()
        }
    }

    /**
     * 点击的item的操作
     */
    private fun doItemAction(info: ClientTopOpItemInfo) {
        // An item with no route but with a desc only shows that desc as a centered toast and does
        // not navigate.
        if (info.route.isNullOrEmpty()) {
            if (!info.desc.isNullOrEmpty()) {
                ToastUtil.showCenter(info.desc)
                return
            }
        }
        // The route gets phoneNumber and scene=callcenter appended. Request code 1001 matches the
        // check in the result listener below.
        WRouter.getInstance()
                .build((info.route)?.addRouteParam("phoneNumber", phoneNumber)?.addRouteParam("scene", "callcenter"))
                .withRequestCode(1001)
                .withActivityEventListener(object : IActivityEventListener {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        // Only result code 1002 with non-null data counts. Its id and stage extras
                        // are copied into a map and passed to callback.
                        if (requestCode == 1001 && resultCode == 1002 && data != null) {
                            val map = HashMap<String, String>()
                            map["id"] = data.getStringExtra("id")
                            map["stage"] = data.getStringExtra("stage")
                            callback?.invoke(map)

                        }
                    }
                })
                .navigation()
    }

    fun setContent(titleStr: String, contentStr: String) {
    }

    /**
     * This is the same window setup as the call-choice dialog: anchored to the bottom, full width,
     * content height, input-method animation.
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
}
