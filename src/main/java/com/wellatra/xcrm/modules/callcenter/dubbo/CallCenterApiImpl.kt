/*
 * Stateless adapter exposing CallCenterSDK's init, reconnect and logout through ICallCenterApi,
 * where reConnect maps to the SDK's reLogin.
 */
package com.wellatra.xcrm.modules.callcenter.dubbo

import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi
import com.wellatra.xcrm.modules.callcenter.sdk.CallCenterSDK

class CallCenterApiImpl : ICallCenterApi {

    override fun init() {
        doInit()
    }

    override fun reConnect(){
        CallCenterSDK.getInstance().reLogin()
    }

    private fun doInit(){
        CallCenterSDK.getInstance().init()
    }

    override fun logout(isNeedOffWork: Boolean) {
        CallCenterSDK.getInstance().logout(isNeedOffWork)
    }
}
