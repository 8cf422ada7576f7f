/*
 * Asks the call-center service to reconnect. The service is looked up once, during construction,
 * and doAction ignores all its arguments and just calls reConnect.
 */
package com.wellatra.xcrm.modules.callcenter.web.action

import android.content.Context
import android.os.Bundle

import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.wrouter.api.actions.IWRouterAction
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi

/**
 * 呼叫中心重连
 */
class CallCenterReConnectAction : IWRouterAction {

    private lateinit var iCallCenterApi: ICallCenterApi

    init {
        iCallCenterApi = DubboAdapter.get(ICallCenterApi::class.java)
    }

    override fun doAction(context: Context?, extra: Bundle?, extMap: HashMap<String, Any>) {
        iCallCenterApi.reConnect()
    }
}
