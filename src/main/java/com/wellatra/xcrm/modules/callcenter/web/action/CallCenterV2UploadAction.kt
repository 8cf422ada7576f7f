/*
 * Passes a list supplied by a web page to the call-center service for batch recording upload. The
 * list is taken from webBaseObject's data and handed to mutilUploadAssign unchanged.
 */
package com.wellatra.xcrm.modules.callcenter.web.action

import android.content.Context
import android.os.Bundle

import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.webviewsdk.actionrouter.base.BaseWebV2Action
import com.wellatra.library.groups.webviewsdk.enity.WebBaseObject
import com.wellatra.library.groups.wjson.WTypeReference
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi2
import com.wellatra.xcrm.modules.callcenter.web.action.pojo.CallCenterV2UploadOption

import java.lang.reflect.Type

/**
 * 批量上传录音
 */
class CallCenterV2UploadAction : BaseWebV2Action<CallCenterV2UploadOption>() {
    private lateinit var iCallCenterApi2: ICallCenterApi2

    init {
        iCallCenterApi2 = DubboAdapter.get(ICallCenterApi2::class.java)
    }

    override fun getType(): Type {
        // The anonymous subclass keeps the generic argument CallCenterV2UploadOption, which a
        // plain class literal would lose.
        return object : WTypeReference<WebBaseObject<CallCenterV2UploadOption>>() {}.type
    }

    override fun doActionInternal(context: Context, extra: Bundle?, extMap: HashMap<String, Any>) {
        // A null webBaseObject or data returns without starting any upload.
        val data = webBaseObject?.data?: return
        iCallCenterApi2.mutilUploadAssign(data.list)
    }
}
