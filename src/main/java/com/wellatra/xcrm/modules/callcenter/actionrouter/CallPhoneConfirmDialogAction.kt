/*
 * Handles a routed request to place a phone call: it reads a CallPhoneParam from the bundle, loads
 * the user's call device settings, picks a device, and then either dials at once or shows a
 * dialog. Control passes from doAction to getDeviceSet, then to handleData, which fills list,
 * defaultDeviceInfo and preDeviceInfo, and then to checkCallOutOrDialog, which depends on those
 * fields already being set. A hidden number leads to a confirmation dialog built from call labels.
 * A known number with a default device dials directly or after an availability check, and with no
 * default device a device settings dialog opens. Each path that dials ends in callOut, which saves
 * the chosen device for the user and routes to the call-out page.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.content.Context
import android.os.Bundle

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.plugin.prepare.ForwardDialogSupport
import com.wellatra.library.groups.plugin.prepare.PrepareContext
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.library.groups.wrouter.api.actions.IWRouterAction
import com.wellatra.xcrm.common.route.RouteParamUtil
import com.wellatra.xcrm.common.route.RoutePath
import com.wellatra.xcrm.common.route.addRouteParam
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.CallDeviceSetInfo
import com.wellatra.xcrm.model.DeviceAvailableInfo
import com.wellatra.xcrm.model.DeviceTypeSortInfo
import com.wellatra.xcrm.model.call.CallPhoneParam
import com.wellatra.xcrm.model.call.SipAccountInfo
import com.wellatra.xcrm.modules.callcenter.adapter.CallConfirmAdapter
import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem
import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem
import com.wellatra.xcrm.modules.callcenter.view.CallConfirmDialog
import com.wellatra.xcrm.modules.callcenter.view.DevicesSettingDialog
import com.wellatra.xcrm.request.modules.callcenter.CallCenterV2NetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber

/**
 * Fields are filled while a device-settings response is handled and are read later by dialog
 * callbacks and callOut, so they stay alive after the request finishes.
 */
class CallPhoneConfirmDialogAction : IWRouterAction {

    /**
     * Set only when the device settings response carries defaultSipInfo; callOut reads
     * calleePrefix from it for SIP calls.
     */
    private var sipInfo: SipAccountInfo? = null

    private val PRIOR_USE_DEFAULT_DEVICE = "prior_use_default_device_" //优先使用默认设置

    /**
     * Key prefix for the last used device; the current user's userWid is appended so each user
     * keeps a separate value, written in callOut and read in handleData.
     */
    private val PRE_USE__DEVICE_ID = "pre_use_device_id_" //上一次使用的外呼设备

    private val baseSP: BaseSP by lazy { BaseSP() }

    private val callCenterV2NetApi: CallCenterV2NetApi = NetRepositoryAdapter.create(
        CallCenterV2NetApi::class.java,
        this
    )

    private val loginInfo: ILoginInfo = DubboAdapter.get(ILoginInfo::class.java)

    /**
     * Rows shown by both dialogs, appended in handleData; the row matching the chosen device is
     * marked checked.
     */
    var list = mutableListOf<CallDevicesItem>()

    /**
     * First device flagged default in the response; whether it is null decides between dialing
     * directly and opening the settings dialog.
     */
    private var defaultDeviceInfo: DeviceTypeSortInfo? = null //默认设备

    /**
     * Row whose id equals the stored last-used id; used only as a fallback device in
     * showCallConfirmDialog.
     */
    private var preDeviceInfo: DeviceTypeSortInfo? = null //上一次使用的设备

    private var callPhoneParam: CallPhoneParam? = null

    /**
     * If there is no bundle, or callPhoneParam is null after parsing, no request is made and
     * nothing happens.
     */
    override fun doAction(context: Context?, bundle: Bundle?, extMap: HashMap<String, Any>) {
        L.d("CallPhoneConfirmDialogAction", "callphone")
        bundle?.apply {
            iniParam(this)
            callPhoneParam?.apply {
                getDeviceSet(this)
            }
        }
    }

    private fun getDeviceSet(param: CallPhoneParam) {
        // Nothing follows when the response has no device list or an empty one, so neither a
        // dialog nor a call happens.
        callCenterV2NetApi.getCallDeviceSetInfo().subscribe(object : NetworkResponseSubscriber<BaseResponse<CallDeviceSetInfo>>() {
            override fun onSuccess(respon: BaseResponse<CallDeviceSetInfo>) {
                super.onSuccess(respon)
                respon.data?.deviceTypeSortInfoList?.apply deviceList@{
                    if (this.isEmpty()) {
                        return
                    }

                    // With SIP info present, the SIP row (id "6") gets the parsed account as its
                    // defaultValue before the rows are built.
                    respon.data?.defaultSipInfo?.apply {
                        sipInfo = WJSON.parseObject(this,SipAccountInfo::class.java)
                        this@deviceList.forEach { info ->
                            if (info.id == DEVICE_TYPE_SIP) {
                                sipInfo?.apply {
                                    info.defaultValue = account
                                }
                            }
                        }
                    }


                    // handleData must run first, because checkCallOutOrDialog and the dialogs read
                    // defaultDeviceInfo, preDeviceInfo and list.
                    handleData(this)
                    checkCallOutOrDialog(param, this)
                }

            }

        })
    }

    private fun iniParam(bundle: Bundle) {
        callPhoneParam = RouteParamUtil.parseRouteParam(
            bundle.getString("param"),
            CallPhoneParam::class.java
        )
    }

    private fun handleData(infoList: List<DeviceTypeSortInfo>) {
        // Null when this user has never dialed through callOut.
        var preUseDeviceId = baseSP.getString(PRE_USE__DEVICE_ID + loginInfo.getLoginInfo()?.userWid, null)
        infoList.forEach { info ->
            if (info.default && defaultDeviceInfo == null) {
                defaultDeviceInfo = info
            }
            // If several rows share the stored id, the last one becomes preDeviceInfo.
            if (preUseDeviceId != null && preUseDeviceId == info.id) {
                preDeviceInfo = info
            }
            list.add(
                CallDevicesItem(
                    info.id,
                    info.name,
                    info.placeholder,
                    info.default,
                    info.defaultValue,
                    info.default
                )
            )
        }

        // The default device wins, then the stored id. For example, a default "6" with a stored
        // "1" gives "6", and no default with a stored "1" gives "1".
        var deviceId = defaultDeviceInfo?.id.takeIf { !it.isNullOrEmpty() } ?: preUseDeviceId

        if (deviceId.isNullOrEmpty()) {
            // Safe to index because getDeviceSet returns early on an empty device list, so list
            // has at least one row.
            deviceId = list.get(0).id
        }

        // Every row with the chosen id is checked. A stored id that matches no current row leaves
        // all rows unchecked.
        list.forEach {
            if (it.id == deviceId) {
                it.isChecked = true
            }
        }

    }

    /**
     * 隐藏手机号，展示外呼弹窗
     */
    private fun checkCallOutOrDialog(callPhoneParam: CallPhoneParam, dataList: List<DeviceTypeSortInfo>) {
        // An empty phone means the number is hidden, so the user picks a contact number in the
        // confirmation dialog.
        if (callPhoneParam.phone.isNullOrEmpty()) {
            //当前id 手机号隐藏
            showCallConfirmDialog(callPhoneParam, dataList)
        } else {
            defaultDeviceInfo?.apply {
                // Local calls and registered SIM devices skip the server availability check.
                if (defaultDeviceInfo?.id == DEVICE_TYPE_LOCAL
                    || defaultDeviceInfo?.id == DEVICE_TYPE_SUB
                ) {
                    callOut(callPhoneParam, id!!)
                } else {
                    // A non-numeric id becomes 0; for example "6" becomes 6 and "abc" becomes 0.
                    val callDeviceId = defaultDeviceInfo?.id.toString().toIntOrNull() ?: 0
                    callCenterV2NetApi.checkCallDeviceAvailable(
                        callDeviceId
                    ).subscribe(object : NetworkResponseSubscriber<BaseResponse<DeviceAvailableInfo>>() {
                        override fun onSuccess(response: BaseResponse<DeviceAvailableInfo>) {
                            super.onSuccess(response)
                            response.data?.apply {
                                // A null availableFlag leads to neither a call nor a message.
                                availableFlag?.apply {
                                    if (this) {
                                        callOut(
                                            callPhoneParam,
                                            callDeviceId.toString()
                                        )
                                    } else {
                                        // An unavailable device with a message shows that message
                                        // in a toast; without a message the user is sent to the
                                        // package page.
                                        if (unavailableMessage.takeUnless { it.isNullOrEmpty() } != null) {
                                            ToastUtil.showCenter(unavailableMessage)
                                        } else {
                                            toPackagePlug()
                                        }
                                    }
                                }
                            }
                        }

                    })
                }

            }

            // With no default device the user picks one in the settings dialog instead.
            if (defaultDeviceInfo == null) {
                showDeviceSettingDialog(list)
            }
        }
    }

    /**
     * @param callPhoneParam
     * @param dataList 设备列表，无默认及上次使用的设备时取第一个
     */
    private fun showCallConfirmDialog(callPhoneParam: CallPhoneParam, dataList: List<DeviceTypeSortInfo>) {
        // The fallback order is default, then last used, then the first row; dataList is non-empty
        // here because getDeviceSet returned early otherwise.
        val deviceInfo = defaultDeviceInfo ?: preDeviceInfo ?: dataList[0]
        callCenterV2NetApi.getCallLabelWithBusiness(
            callPhoneParam.id.toString(),
            callPhoneParam.stage.toString()
        ).map {
            // Rows are built in display order: the business summary, then the batch customer
            // fields, then each contact followed by its phone numbers.
            var callConfirmItems = mutableListOf<CallConfirmItem>()
            it.data?.apply {

                //生意相关
                if (!businessName.isNullOrEmpty()) {
                    callConfirmItems.add(
                        CallConfirmItem(
                            false,
                            CallConfirmAdapter.DESCRIBE,
                            phoneCountMessage,
                            businessName,
                            businessTagList,
                            null,
                            null
                        )
                    )
                }

                //客户批量相关的字段
                callPhoneFieldInfoBoList?.apply {
                    this.forEach { info ->
                        callConfirmItems.add(
                            CallConfirmItem(
                                false,
                                CallConfirmAdapter.BO_ITEM,
                                null,
                                null,
                                null,
                                null,
                                info
                            )
                        )
                    }

                }

                //联系人
                contactNumberInfoList?.apply {
                    // The first flag is true only when nothing came before, meaning no business
                    // row, no field rows and this is the first contact. phoneCountMessage goes on
                    // the first contact only when no business row already carries it.
                    this.forEachIndexed { index, info ->
                        callConfirmItems.add(
                            CallConfirmItem(
                                callConfirmItems.size <= 0,
                                CallConfirmAdapter.CONTACT_NAME,
                                if (businessName.isNullOrEmpty() && index == 0) phoneCountMessage else null,
                                null,
                                null,
                                info.contactName,
                                null
                            )
                        )

                        // The inner info shadows the contact; each phone entry becomes its own
                        // CONTACT row.
                        info.contactPhoneList?.apply {
                            forEach { info ->
                                callConfirmItems.add(
                                    CallConfirmItem(
                                        false,
                                        CallConfirmAdapter.CONTACT,
                                        null,
                                        null,
                                        null,
                                        null,
                                        info
                                    )
                                )

                            }
                        }
                    }

                }

            }

            return@map callConfirmItems
        }.subscribe(object : NetworkResponseSubscriber<List<CallConfirmItem>>() {
            override fun onSuccess(dataList: List<CallConfirmItem>) {
                super.onSuccess(dataList)
                // An empty row list means no dialog is shown and no call is made.
                if (dataList.size < 1) {
                    return
                }
                show {
                    val dialog = CallConfirmDialog(
                        it, callPhoneParam,
                        CallDevicesItem(
                            deviceInfo.id,
                            deviceInfo.name,
                            deviceInfo.placeholder,
                            deviceInfo.default,
                            deviceInfo.defaultValue
                        ), list, dataList
                    )
                    dialog.setOnDismissListener { ForwardDialogSupport.dismissDialogContext(dialog) }
                    // The dialog supplies the device type and may replace the phone and contactId
                    // that callOut writes into the param.
                    dialog.setCallOut { param, type, phoneNumber, contactId ->
                        callOut(param!!, type, phoneNumber, contactId)
                    }

                    dialog.show()
                }

            }

        })
    }

    /**
     * Runs f with the top activity context inside PrepareContext.prepare; when there is no top
     * context, f does not run.
     */
    private fun show(f: (Context) -> Unit) {
        PrepareContext.prepare {
            ApplicationWrapper.getAInstance().commonActivityLifecycle?.topContext?.apply {
                f(this)
            }
        }
    }

    /**
     * Shared by direct dialing and the callbacks of both dialogs. A null or empty phoneNumber or
     * contactId keeps the value already in param, and type is always saved as this user's last
     * used device.
     */
    fun callOut(param: CallPhoneParam, type: String, phoneNumber: String? = null, contactId: String? = null) {
        // A non-numeric type makes deviceType null.
        param?.deviceType = type.toIntOrNull()
        if (!phoneNumber.isNullOrEmpty()) {
            param.phone = phoneNumber
        }
        if (!contactId.isNullOrEmpty()) {
            param.contactId = contactId
        }
        // For the SIP type the callee prefix is prepended to the phone and also kept separately in
        // sipPrefix. Example: prefix "9" and phone "138..." give "9138..."; no prefix leaves it.
        if (type == DEVICE_TYPE_SIP) {
            // No prefix is applied when sipInfo was never set, which happens when the response
            // lacked defaultSipInfo.
            sipInfo?.apply {
                param.phone = calleePrefix.orEmpty() + param.phone
                param.sipPrefix = calleePrefix
            }
        }


        //存储外呼设备
        baseSP.store(PRE_USE__DEVICE_ID + loginInfo.getLoginInfo()?.userWid, type)
        //跳转外呼页面
        WRouter.getInstance().build(
            RoutePath.withParam(
                "/action/callcenter/callout", param
            )
        ).navigation()
    }

    /**
     * sim卡用完 去接入套餐页
     */
    fun toPackagePlug() {
        // Opened when the availability check reports the device unavailable without a message.
        WRouter.getInstance().build(
            "/h5/package-plug/detail".addRouteParam("interceptStyleType", 2)
        ).navigation()
    }

    /**
     * Receives the same list built in handleData, so the row checked there shows as the current
     * choice.
     */
    private fun showDeviceSettingDialog(list: MutableList<CallDevicesItem>) {
        PrepareContext.prepare {
            ApplicationWrapper.getAInstance().commonActivityLifecycle?.topContext?.apply {
                val dialog = DevicesSettingDialog(this, list, callPhoneParam, -2)
                // This callback passes no contactId, so the contactId already in param is kept.
                dialog.setCallOut { param, type, phoneNumber ->
                    callOut(param, type, phoneNumber)
                }
                dialog.setOnDismissListener { ForwardDialogSupport.dismissDialogContext(dialog) }
                dialog.show()
            }
        }
    }

    /**
     * Device type ids compared against DeviceTypeSortInfo.id and passed to callOut as type.
     */
    companion object {
        //2：注册本地sim卡
        val DEVICE_TYPE_SUB = "2"

        //1：本地通话
        val DEVICE_TYPE_LOCAL = "1"

        //6:云平台外呼（动态线路）
        val DEVICE_TYPE_SIP = "6"
    }

}
