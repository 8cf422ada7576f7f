/*
 * Shows a bottom-anchored dialog listing call devices and hands the chosen device back to the
 * caller. The binding is inflated and create() is called during construction, so onCreate builds
 * the view model, click handlers, list and window before the network API is assigned. The API is
 * only read inside the item click handler. Tapping a local or sub device skips the server check.
 * Any other device is first checked with checkCallDeviceAvailable, then either goes through, shows
 * the server's message, or opens the package page and closes. doCallBack sends the device through
 * callOut when a CallPhoneParam was given, and through callBack otherwise.
 */
package com.wellatra.xcrm.modules.callcenter.view

import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.plugin.prepare.PluginDialog
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.xcrm.common.route.addRouteParam
import com.wellatra.xcrm.model.DeviceAvailableInfo
import com.wellatra.xcrm.model.call.CallPhoneParam
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.actionrouter.CallPhoneConfirmDialogAction
import com.wellatra.xcrm.modules.callcenter.adapter.CallDevicesAdapter
import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem
import com.wellatra.xcrm.modules.callcenter.adapter.vm.DevicesDialogVM
import com.wellatra.xcrm.modules.callcenter.databinding.DialogCallDevicesBinding
import com.wellatra.xcrm.request.modules.callcenter.CallCenterV2NetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber

class DevicesSettingDialog(context: Context, val itemList: List<CallDevicesItem>, var callPhoneParam: CallPhoneParam? = null,
                           val height: Int, val isFromConfirm:Boolean = false)
    : PluginDialog(context, com.wellatra.library.groups.uis.R.style.uis_full_screen_dialog) {

    /**
     * Assigned in init before create(), because create() runs onCreate, which reads
     * viewBinding.root.
     */
    val viewBinding: DialogCallDevicesBinding

    /**
     * Invoked only when callPhoneParam is null, after the dialog has been dismissed.
     */
    private var callBack: ((CallDevicesItem) -> Unit)? = null
    fun setCallBack(callBack: ((CallDevicesItem) -> Unit)?) { this.callBack = callBack }

    /**
     * Receives the call parameters, the device id and the phone as a string; invoked only when
     * callPhoneParam is non-null.
     */
    private var callOut: ((CallPhoneParam, String, String) -> Unit)? = null
    fun setCallOut(callOut: ((CallPhoneParam, String, String) -> Unit)?) { this.callOut = callOut }

    /**
     * Assigned after create() has already run onCreate; this works because the list listener reads
     * it only when an item is tapped.
     */
    private lateinit var callCenterV2NetApi: CallCenterV2NetApi

    init {
        viewBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_call_devices, null, false)
        create()

        //接口
        callCenterV2NetApi = NetRepositoryAdapter.create(CallCenterV2NetApi::class.java, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        iniView()
        iniWindow()
    }

    private fun iniView() {
        // The view model takes the height and the confirm flag passed to the constructor.
        viewBinding.vm = DevicesDialogVM(height, isFromConfirm)
        iniClick()
        iniList()
    }

    override fun show() {
        // Any Throwable from the platform show is caught and dropped, so callers never receive it;
        // dismiss below does the same.
        try {
            super.show()
        } catch (ex: Throwable) {
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ex: Throwable) {
        }
    }

    private fun iniWindow(){
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // Reuses the window's existing attributes if present, otherwise a fresh LayoutParams,
            // then sets full width and content height so the sheet sits at the bottom.
            attributes = (attributes ?: WindowManager.LayoutParams()).also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Coming from the confirm flow, the dialog slides in from the right; otherwise it uses
            // the input-method animation.
            if (isFromConfirm){
                setWindowAnimations(R.style.callcenter_right_in_out_anim)
            }else{
                setWindowAnimations(android.R.style.Animation_InputMethod)
            }
        }
    }

    private fun iniClick(){
        viewBinding.cancel.setOnClickListener {
            dismiss()
        }
        viewBinding.back.setOnClickListener {
            dismiss()
        }
    }

    private fun iniList(){
        viewBinding.contactList.apply {
            layoutManager = LinearLayoutManager(this@DevicesSettingDialog.context)
            val adapter = CallDevicesAdapter()
            setAdapter(adapter)
            // The adapter gets the same list object, so a clicked position indexes itemList
            // directly.
            adapter.setDataList(itemList as MutableList<CallDevicesItem>?)
            adapter.setOnItemClickByType(0) { _, position ->
                L.d("click", position.toString())
                val item = itemList[position]
                item?.apply {
                    //这两类设备直接呼叫，不做可用性校验
                    id?.let { id ->
                        if (id == CallPhoneConfirmDialogAction.DEVICE_TYPE_LOCAL || id == CallPhoneConfirmDialogAction.DEVICE_TYPE_SUB) {
                            doCallBack(id, item)
                            return@setOnItemClickByType
                        }
                        // For every other device, the id must parse as an Int before the server
                        // check is made.
                        callCenterV2NetApi.checkCallDeviceAvailable(id.toInt()).subscribe(
                            object : NetworkResponseSubscriber<BaseResponse<DeviceAvailableInfo>>() {
                                override fun onSuccess(response: BaseResponse<DeviceAvailableInfo>) {
                                    super.onSuccess(response)
                                    // If data or availableFlag is null, nothing happens: there is
                                    // no callback, no toast, and the dialog stays open.
                                    response.data?.availableFlag?.apply {
                                        if (this) {
                                            doCallBack(id, item)
                                        }else {
                                            // A non-empty server message is only toasted and the
                                            // dialog stays open; only a missing message leads to
                                            // the package page and dismissal.
                                            if (!response.data.unavailableMessage.isNullOrEmpty()) {
                                                ToastUtil.showCenter(response.data.unavailableMessage)
                                            } else {
                                                //跳套餐包页
                                                toPackagePlug()
                                                this@DevicesSettingDialog.dismiss()
                                            }
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * With callPhoneParam set, callOut runs before dismiss; without it, the dialog is dismissed
     * first and then callBack receives the device.
     */
    private fun doCallBack(id: String, device: CallDevicesItem) {
        callPhoneParam?.let{
            callOut?.invoke(it, id.toString(), it.phone.toString())
            dismiss()
        } ?: kotlin.run {
            dismiss()
            callBack?.invoke(device)
        }
    }

    /**
     * Opens the package-plug page through the router with the interceptStyleType route parameter.
     */
    private fun toPackagePlug(){
        WRouter.getInstance()
            .build(
                "/h5/package-plug/detail".addRouteParam("interceptStyleType", 2)
            )
            .navigation()
    }
}
