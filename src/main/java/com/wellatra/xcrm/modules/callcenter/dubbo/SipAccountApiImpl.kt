/*
 * SIP account management that delegates to the LinPhoneSDK singleton. Create and update wrap the
 * caller's lambda in an IRegisterListener. Each result is handed to UIOnMainThread.postDelayed
 * with zero delay instead of calling the lambda directly inside the SDK listener. Delete, retrieve
 * and delete-all are direct pass-throughs whose results come straight from the SDK.
 */
package com.wellatra.xcrm.modules.callcenter.dubbo

import com.wellatra.library.groups.common.util.UIOnMainThread
import com.wellatra.xcrm.dubbo.modules.callcenter.ISipAccountApi
import com.wellatra.xcrm.model.call.SipAccountInfo
import com.wellatra.xcrm.modules.callcenter.linphone.LinPhoneSDK
import com.wellatra.xcrm.modules.callcenter.linphone.utils.IRegisterListener

class SipAccountApiImpl : ISipAccountApi {

    override fun createAccount(
        sipAccountInfo: SipAccountInfo,
        callback: ((id: Long, state: Int, message: String, info: String) -> Unit)
    ) {
        LinPhoneSDK.instance.createAccount(sipAccountInfo, object : IRegisterListener {
            override fun onResult(id: Long, state: Int, message: String, info: String) {
                UIOnMainThread.postDelayed(Runnable {
                    callback(id, state, message, info)
                }, 0)
            }
        })
    }

    override fun deleteAccount(sipAccountInfo: SipAccountInfo): Long {
        // Returns the SDK's value synchronously, with no thread hop.
        return LinPhoneSDK.instance.deleteAccount(sipAccountInfo)
    }

    override fun updateAccount(
        sipAccountInfo: SipAccountInfo,
        callback: (Long, Int, String, String) -> Unit
    ) {
        LinPhoneSDK.instance.updateAccount(sipAccountInfo, object : IRegisterListener {
            override fun onResult(id: Long, state: Int, message: String, info: String) {
                // Same delivery path as createAccount: id, state, message and info are passed on
                // unchanged.
                UIOnMainThread.postDelayed(Runnable {
                    callback(id, state, message, info)
                }, 0)
            }
        })
    }

    override fun retrieveAccount(): String {
        return LinPhoneSDK.instance.retrieveAccount()
    }

    override fun deleteAllAccount() {
        LinPhoneSDK.instance.deleteAllAccount()
    }
}
