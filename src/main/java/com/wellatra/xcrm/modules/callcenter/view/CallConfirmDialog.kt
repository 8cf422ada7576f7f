/*
 * Bottom sheet that asks which number to dial and on which device. It is built eagerly: init calls
 * create(), and onCreate sets the bound layout, wires clicks, fills the list and binds the current
 * device. Tapping a number of either item type passes the chosen device id, phone number and
 * objectId to callOut, then closes. The device bar opens DevicesSettingDialog, whose callback
 * replaces deviceInfo, re-marks the checked flags in deviceList and rebinds the bar. Showing and
 * each tap send statistics with openSource, which defaults to 1.
 */
package com.wellatra.xcrm.modules.callcenter.view

import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.wellatra.library.groups.plugin.prepare.PluginDialog
import com.wellatra.library.groups.uis.R
import com.wellatra.xcrm.common.util.StatisticsUtil
import com.wellatra.xcrm.model.call.CallPhoneParam
import com.wellatra.xcrm.modules.callcenter.adapter.CallConfirmAdapter
import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem
import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem
import com.wellatra.xcrm.modules.callcenter.databinding.DialogCallConfirmBinding

class CallConfirmDialog(context: Context,val callPhoneParam: CallPhoneParam,var deviceInfo: CallDevicesItem, val deviceList: List<CallDevicesItem>, val dataList: List<CallConfirmItem>) : PluginDialog(context, R.style.uis_full_screen_dialog) {

    /**
     * Page name attached to every statistics event this dialog sends.
     */
    private val pageName = "hjzx_call_confirm_window"

    private val OPEN_SOURCE = "open_source"
    private val CALL_EQUIPMENT = "call_equipment"
    private val NUMBER = "number"

    /**
     * Exceptions from showing are swallowed, and the page view is still recorded even when showing
     * fails.
     */
    override fun show() {
        try {
            super.show()
        }catch (ex : Throwable) {

        }

        StatisticsUtil.pv(null, pageName, Pair(OPEN_SOURCE,callPhoneParam.openSource ?: 1))
    }

    override fun dismiss() {
        try {
            super.dismiss()

        }catch (ex : Throwable) {

        }
    }

    private var callOut: ((callPhoneParam: CallPhoneParam?, deviceId: String, dialPhone: String, fromCallId: String) -> Unit)? = null
    fun setCallOut(callOut: ((callPhoneParam: CallPhoneParam?, deviceId: String, dialPhone: String, fromCallId: String) -> Unit)?) { this.callOut = callOut }

    private lateinit var adapter: CallConfirmAdapter

    /**
     * viewBinding is declared above init, so it is already inflated when init's create() runs
     * onCreate, which uses it.
     */
    private val viewBinding = DataBindingUtil.inflate<DialogCallConfirmBinding>(
            LayoutInflater.from(context),
            com.wellatra.xcrm.modules.callcenter.R.layout.dialog_call_confirm, null, false)

    init {
        create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        iniView()
        iniWindow()
        iniData()
    }

    private fun iniData() {
        viewBinding.vm = deviceInfo
    }

    private fun iniView() {
        iniClick()
        iniList()
    }

    private fun iniWindow() {
        // Anchors the window at the bottom with full width and content height, and uses the
        // input-method slide animation.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            val layoutParams = attributes ?: WindowManager.LayoutParams()
            layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            attributes = layoutParams
            setWindowAnimations(android.R.style.Animation_InputMethod)
        }
    }

    private fun iniClick() {
        viewBinding.cancel.setOnClickListener {
            this.dismiss()
        }

        viewBinding.deviceBar.setOnClickListener {

            StatisticsUtil.tap(null, pageName, CALL_EQUIPMENT, Pair(OPEN_SOURCE,callPhoneParam.openSource ?: 1))

            showDeviceSettingDialog()
        }
    }

    private fun iniList() {
        viewBinding.contactList.layoutManager = LinearLayoutManager(context)
        adapter = CallConfirmAdapter()
        viewBinding.contactList.adapter = adapter

        adapter.setDataList(dataList)

        iniItemClick()
    }

    private fun iniItemClick() {
        // The BO_ITEM and CONTACT handlers do the same thing.
        adapter.setOnItemClickByType(CallConfirmAdapter.BO_ITEM) { view: View, position: Int ->
            StatisticsUtil.tap(null, pageName, NUMBER, Pair(OPEN_SOURCE,callPhoneParam.openSource ?: 1))

            val vm = adapter.dataList[position]
            // When phoneInfo is null nothing is dialed and the dialog stays open. A null id,
            // phoneNumber or objectId turns into the text "null" through the string templates.
            vm.phoneInfo?.apply {
                // deviceInfo is read at tap time, so it reflects any device picked earlier through
                // the device bar.
                callOut?.invoke(callPhoneParam,"${deviceInfo.id}" , "${phoneNumber}", "$objectId")
                dismiss()
            }


        }

        adapter.setOnItemClickByType(CallConfirmAdapter.CONTACT) { view: View, position: Int ->
            StatisticsUtil.tap(null, pageName, NUMBER, Pair(OPEN_SOURCE,callPhoneParam.openSource ?: 1))

            val vm = adapter.dataList[position]
            vm.phoneInfo?.apply {
                callOut?.invoke(callPhoneParam,"${deviceInfo.id}" , "${phoneNumber}", "$objectId")
                dismiss()
            }


        }
    }

    private fun showDeviceSettingDialog() {
        // The device dialog gets this dialog's measured root height.
        val devicesDialog = DevicesSettingDialog(context, deviceList, null,
                viewBinding.root.measuredHeight, true);

        devicesDialog.setCallBack { item: CallDevicesItem ->
            this@CallConfirmDialog.deviceInfo = item

            // Checks every device whose id equals the picked one and unchecks all the rest.
            deviceList.forEach {
                if (it.id == item.id) {
                    it.isChecked = true;
                } else {
                    it.isChecked = false;
                }
            }

            // Rebinding makes the device bar show the newly picked device.
            viewBinding.vm = this@CallConfirmDialog.deviceInfo
        }

        devicesDialog.show();
    }

}
