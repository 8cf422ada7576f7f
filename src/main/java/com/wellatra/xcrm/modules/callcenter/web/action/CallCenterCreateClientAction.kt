/*
 * Opens the create-client dialog for a phone number sent by a web page, then returns the dialog's
 * result to the page. The JSON string under extMap "param" is parsed directly, and its
 * data.phoneNumber is read. A non-empty number goes to the create-client service, and callBackJs
 * sends the callback value back.
 */
package com.wellatra.xcrm.modules.callcenter.web.action

import android.content.Context
import android.os.Bundle

import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.webviewsdk.actionrouter.base.BaseWebV2Action
import com.wellatra.library.groups.webviewsdk.enity.WebBaseObject
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WTypeReference
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterCreateClientApi
import com.wellatra.xcrm.modules.callcenter.web.action.pojo.CallCenterCreateClientOption

import java.lang.reflect.Type

class CallCenterCreateClientAction : BaseWebV2Action<CallCenterCreateClientOption>() {
    private val iCallCenterCreateClientApi: ICallCenterCreateClientApi? = DubboAdapter.get(ICallCenterCreateClientApi::class.java)
    override fun getType(): Type {
        return object : WTypeReference<WebBaseObject<CallCenterCreateClientOption>>() {}.type
    }

    override fun doActionInternal(context: Context, extra: Bundle?, extMap: HashMap<String, Any>) {
        val param = WJSON.parseWJSONObject(extMap["param"] as String)
        val phoneNumber = param.getJSONObject("data").getString("phoneNumber")
        // An empty number returns before the service is called, so the page gets no callback at
        // all.
        if (phoneNumber.isEmpty()) {
            return
        }
        // The safe call skips everything, with no callback either, when the service lookup gave
        // null.
        iCallCenterCreateClientApi?.showCreateDialog(phoneNumber){
            this.callBackJs(data = it)
        }
    }
}
