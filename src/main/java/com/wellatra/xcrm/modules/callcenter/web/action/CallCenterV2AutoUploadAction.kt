/*
 * Turns automatic recording upload on or off from a web page. doActionInternal reads the action
 * flag in webBaseObject's data and picks stopAutoUpload or startAutoUpload on the service fetched
 * at construction.
 */
package com.wellatra.xcrm.modules.callcenter.web.action

import android.content.Context
import android.os.Bundle

import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.webviewsdk.actionrouter.base.BaseWebV2Action
import com.wellatra.library.groups.webviewsdk.enity.WebBaseObject
import com.wellatra.library.groups.wjson.WTypeReference
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi2
import com.wellatra.xcrm.modules.callcenter.web.action.pojo.CallCenterV2AutoUploadOption

import java.lang.reflect.Type

/**
 * 上传录音状态
 */
class CallCenterV2AutoUploadAction : BaseWebV2Action<CallCenterV2AutoUploadOption>() {
    private lateinit var iCallCenterApi2: ICallCenterApi2

    init {
        iCallCenterApi2 = DubboAdapter.get(ICallCenterApi2::class.java)
    }

    override fun getType(): Type {
        // The anonymous WTypeReference subclass keeps the full generic type
        // WebBaseObject<CallCenterV2AutoUploadOption> at runtime.
        return object : WTypeReference<WebBaseObject<CallCenterV2AutoUploadOption>>() {}.type
    }

    override fun doActionInternal(context: Context, extra: Bundle?, extMap: HashMap<String, Any>) {
        // With no webBaseObject or data, nothing is toggled.
        val data = webBaseObject?.data?: return
        when(data.action){
            // A missing or zero action stops auto upload, and any other value, such as 1 or -1,
            // starts it.
            null, 0->iCallCenterApi2.stopAutoUpload()
            else->iCallCenterApi2.startAutoUpload()
        }
    }

}
