/*
 * Exposes one shared PhoneSDK whose callPhone checks the CALL_PHONE permission, finds the top
 * activity and passes the call to the fragment-backed IPhoneActions from PhoneActionsFactory. Each
 * failed step is reported to the optional listener as false with code 402, 403 or 404, in that
 * order of checking.
 */
package com.wellatra.library.groups.phonesdk

import android.Manifest
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.permission2.APermission

class PhoneSDK private constructor() {
    //单例类
    private enum class Singleton {
        INSTANCE;

        val phoneSDK: PhoneSDK = PhoneSDK()
        fun getInstance(): PhoneSDK {
            return phoneSDK
        }
    }

    companion object {
        //读取电话状态的重试次数
        var retryCountPhoneState: Int = 20

        @JvmStatic
        fun getInstance(): PhoneSDK {
            return Singleton.INSTANCE.getInstance()
        }
    }

    fun callPhone(phoneNumber: String, simIndex: Int, phoneListener: IPhoneListener? = null) {
        //1、权限验证
        if (APermission.getInstance().hasSelfPermissions(Manifest.permission.CALL_PHONE)) {
            //获取最顶级Activity
            val topActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
            if (topActivity != null) {
                val phoneActions = PhoneActionsFactory.create(topActivity)
                // The elvis branch runs only when create returned null, that is when the top
                // activity is not a FragmentActivity.
                phoneActions?.callPhone(phoneNumber, simIndex, phoneListener)?:phoneListener?.onCallPhoneResult(false, 404)
            } else {
               phoneListener?.onCallPhoneResult(false, 403)
            }
        } else {
            phoneListener?.onCallPhoneResult(false, 402)
        }
    }

}
