/*
 * Dials numbers for sales staff and masks them for display. callPhone is the entry point. It first
 * clears any pending stage and gives up with false on a null number or no SIM. Otherwise it picks
 * a SIM index: 0 on old Android or without phone-state permission, else the index stored in
 * preferences, where -1 opens a chooser dialog. callPhoneActual then hands the number and index to
 * PhoneSDK, which reports the result to the callback. getCallPrefixNum reads per-user prefix
 * settings from the same preference store, and phoneDesen masks digits unless IMainApi allows
 * showing them.
 */
package com.wellatra.xcrm.common.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

import com.tencent.shadow.core.runtime.UriConverter
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.permission2.APermission
import com.wellatra.library.groups.phonesdk.IPhoneListener
import com.wellatra.library.groups.phonesdk.PhoneSDK
import com.wellatra.library.groups.plugin.prepare.ForwardDialogSupport
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.xcrm.common.view.dialog.SimCardDialog
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.dubbo.modules.main.IMainApi

import io.reactivex.disposables.Disposable

import org.json.JSONObject

/**
 * Description: 销售拨打电话
 */

class CRMPhone private constructor() {
    /**
     * Resolved once through DubboAdapter when the single instance is constructed, like iLoginInfo
     * below.
     */
    private var iMainApi: IMainApi = DubboAdapter.get(IMainApi::class.java)

    private var iLoginInfo: ILoginInfo = DubboAdapter.get(ILoginInfo::class.java)

    /**
     * desc  电话脱敏
     * publicSeaId  公海id，为空时按默认规则脱敏
     */
    fun phoneDesen(phone: String?, publicSeaId: String?): String? {
        // A null or empty id falls back to the overload that asks IMainApi without an id.
        if (publicSeaId.isNullOrEmpty()) return phoneDesen(phone)
        return doPhoneDesen(phone, iMainApi.isShowPhone(publicSeaId))
    }

    fun phoneDesen(phone: String?): String? {
        return doPhoneDesen(phone, iMainApi.isShowPhone())
    }

    private fun doPhoneDesen(phone: String?, showPhone: Boolean): String? {
        // Null and empty input are returned unchanged.
        if (phone.isNullOrEmpty()) return phone
        // Numbers of four characters or fewer are never masked, and the last four characters
        // always stay visible.
        if (!showPhone && phone.length > 4) {
            //不显示电话
            var sub = phone.length - 4
            var start = sub - 4
            if (start < 0) start = 0
            if (sub > start) {
                val starCount = sub - start
                val starBuffer = StringBuffer()
                for (i in 1..starCount) {
                    starBuffer.append("*")
                }
                val star = starBuffer.toString()
                return phone.replaceRange(start, sub, star)
            }
        }
        return phone
    }

    /**
     *  取消等待拨打电话流程
     */
    private fun disposePhoneStage() {
        // callPhone calls this first, so any held disposable is cancelled before a new dial
        // begins.
        phoneStageDispose?.dispose()
        phoneStageDispose = null
    }


    /**
     * 设备是否有sim卡
     */
    private fun hasSimCard(): Boolean {
        // 取得电话服务
        val telManager = ApplicationWrapper.getAInstance().application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            ?: return false
        // Absent and unknown count as no SIM; every other state, including locked or not-ready
        // ones, counts as present.
        val simState = telManager.simState
        return simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN
    }

    /**
     * 系统拨打电话
     */
    private fun goSystemCallPhone(phoneNum: String): Boolean {
        try {
            val topActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
            if (topActivity != null) {
                // ACTION_CALL dials without confirmation and needs the CALL_PHONE permission; a
                // SecurityException lands in the catch and yields false.
                val intent = Intent(Intent.ACTION_CALL, UriConverter.parse("tel:$phoneNum"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Returns true once the activity start returns, not when the call connects.
                topActivity.startActivityForResult(intent, 1000)
                return true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }


    fun getCallPrefixNum(phoneNum: String?): String? {//key为前缀 + userWid
        var isOpenPrefix = false
        var dialingPrefixNumber = ""
        try {
            // The key is the constant plus userWid; if login info is null, interpolation writes
            // "null" into the key. The stored value is JSON with a boolean "checked".
            var configString = sp.getString("${KEY_OPEN_DIALING_PREFIX}${iLoginInfo.getLoginInfo()?.userWid}", "")
            if (!configString.isNullOrEmpty()) {
                // If this parse throws, the prefix number lookup below is skipped and no prefix is
                // added.
                isOpenPrefix = JSONObject(configString).getBoolean("checked")
            }
            configString = sp.getString("${KEY_DIALING_PREFIX_NUMBER}${iLoginInfo.getLoginInfo()?.userWid}", "")
            if (!configString.isNullOrEmpty()) {
                // The stored JSON carries the prefix under "dialingPrefixNumber"; a missing field
                // throws and leaves the prefix empty.
                dialingPrefixNumber = JSONObject(configString).getString("dialingPrefixNumber")
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        // A prefix is added only when it is switched on and not empty, e.g. prefix "0" with
        // "21345678" gives "021345678"; a null number stays null.
        if (phoneNum != null && isOpenPrefix && dialingPrefixNumber.isNotEmpty()) {
            return dialingPrefixNumber + phoneNum
        }
        return phoneNum
    }


    /**
     * 拨打电话：默认sim卡直接拨打，未设置默认sim卡时弹窗选择
     */
    fun callPhone(phoneNum: String?, resultCallback: ((Boolean) -> Unit)? = null) {
        disposePhoneStage()
        if (phoneNum == null) {
            //无号码，无法拨打
            resultCallback?.invoke(false)
            return
        }
        val hasSimCard = hasSimCard()
        if (!hasSimCard) {
            //无sim卡
            resultCallback?.invoke(false)
            return
        }
        // Fetched again after hasSimCard; a null manager also ends with false.
        val telManager = ApplicationWrapper.getAInstance().application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (telManager == null) {
            //无sim卡
            resultCallback?.invoke(false)
            return
        }
        // SubscriptionManager exists only from API 22, so older devices dial with the default
        // index 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            //没有双卡
            callPhoneActual(phoneNum, resultCallback)
            return
        }
        // Without READ_PHONE_STATE the SIM list cannot be read, so the call also goes out with
        // index 0.
        if (!APermission.getInstance().hasSelfPermissions(Manifest.permission.READ_PHONE_STATE)) {
            //没有读取手机插卡信息权限，直接拨打
            callPhoneActual(phoneNum, resultCallback)
            return
        }
        var defaultSimCardIndex = 0//默认sim卡，默认选第一个
        try {
            // Stored as JSON {"index": n}; a missing or unparsable value keeps index 0.
            val r = sp.getString(DEFAULT_SIM_CARD_INDEX, "")
            if (!r.isNullOrEmpty()) {
                defaultSimCardIndex = JSONObject(r).getInt("index")
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        RemoteLogWrapper.logE(
            "CrmPhone",
            "simCardIndex:$defaultSimCardIndex"
        )
        // -1 routes to the chooser dialog; any other stored value is passed to PhoneSDK as is.
        if (defaultSimCardIndex != -1) {
            //默认的sim卡，直接拨打
            callPhoneActual(phoneNum, resultCallback, defaultSimCardIndex)
        } else {
            //弹窗选sim卡
            showSimCardDialog(phoneNum, resultCallback)
        }
    }

    /**
     * 拨打
     */
    private fun callPhoneActual(phoneNum: String, resultCallback: ((Boolean) -> Unit)? = null, index: Int = 0) {
        RemoteLogWrapper.logE(
            "CrmPhone",
            "CrmPhone_callPhoneActual"
        )
        // The callback receives PhoneSDK's result before the result is logged remotely.
        PhoneSDK.getInstance().callPhone(phoneNum, index, object : IPhoneListener {
            override fun onCallPhoneResult(result: Boolean, code: Int) {
                resultCallback?.invoke(result)
                RemoteLogWrapper.logE(
                    "CrmPhone",
                    "callPhoneActual result:$result  code:$code"
                )
            }
        })
    }

    fun showSimCardDialog(phoneNum: String, resultCallback: ((Boolean) -> Unit)? = null) {
        // 取得sim卡订阅服务
        val subManager = ApplicationWrapper.getAInstance().application.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
        // A failure here, such as a missing permission, is treated as no subscription info, so the
        // call goes out with index 0.
        val subInfoList = try {
            subManager.activeSubscriptionInfoList
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }
        // With two or more SIMs the dialog needs a top activity; if there is none, nothing is
        // dialed and the callback is never invoked.
        if (subInfoList.isNullOrEmpty() || subInfoList.size == 1) {
            //取不到sim卡信息或只有一个sim卡，直接拨打
            callPhoneActual(phoneNum, resultCallback)
        } else {
            //有多个sim卡，弹窗选择前两个
            ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()?.let { activity ->
                RemoteLogWrapper.logE(
                    "CrmPhone",
                    "showSimCardDialog"
                )
                // Only the first two subscriptions are offered, and the index picked in the dialog
                // goes to callPhoneActual.
                SimCardDialog(activity, subInfoList.subList(0, 2)) { simCardIndex ->
                    callPhoneActual(phoneNum, resultCallback, simCardIndex)
                }.apply {
                    // On dismiss, the dialog's context is released through ForwardDialogSupport.
                    setOnDismissListener { ForwardDialogSupport.dismissDialogContext(this) }
                }.show()
            }
        }
    }

    //单例工具
    companion object {
        // 用户修改的电话拨打时dialing使用sim卡索引选择值
        const val DEFAULT_SIM_CARD_INDEX = "default_sim_card_index"

        //拨打固话前缀开启标识
        const val KEY_OPEN_DIALING_PREFIX = "open_dialing_prefix_"

        //拨打固话前缀号码
        const val KEY_DIALING_PREFIX_NUMBER = "dialing_prefix_number_"

        /**
         * Lives in the companion, so it is shared process-wide; disposePhoneStage cancels and
         * clears it.
         */
        private var phoneStageDispose: Disposable? = null

        @JvmStatic
        fun getInstance() = Singleton.crmPhone
    }

    /**
     * Holder object: the instance is created when Singleton is first accessed, which happens on
     * the first getInstance call.
     */
    private object Singleton {
        val crmPhone: CRMPhone = CRMPhone()
    }

    /**
     * Created on first use and shared by the prefix and SIM index lookups.
     */
    private val sp: BaseSP by lazy {
        BaseSP()
    }


}
