/*
 * Registers or clears a recording-upload listener and forwards each upload event to the web page.
 * A nonzero data.action registers a listener under data.callbackInternal. A missing or zero action
 * clears it by passing 0 and null. Each listener callback builds a map holding the CallRecordInfo
 * plus event-specific fields. It then fires a named web event ("callcenter.upload.progress",
 * ".end" or ".error") through webViewMethodController.
 */
package com.wellatra.xcrm.modules.callcenter.web.action

import android.content.Context
import android.os.Bundle

import com.wellatra.library.groups.common.util.UIOnMainThread
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.webviewsdk.actionrouter.base.BaseWebV2Action
import com.wellatra.library.groups.webviewsdk.enity.WebBaseObject
import com.wellatra.library.groups.wjson.WTypeReference
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi2
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.modules.callcenter.web.action.pojo.CallCenterV2UploadListenerOption

import java.io.FileNotFoundException
import java.lang.reflect.Type

/**
 * 上传录音监听
 */
class CallCenterV2UploadListenerAction : BaseWebV2Action<CallCenterV2UploadListenerOption>() {
    private lateinit var iCallCenterApi2: ICallCenterApi2

    init {
        iCallCenterApi2 = DubboAdapter.get(ICallCenterApi2::class.java)
    }

    override fun getType(): Type {
        return object : WTypeReference<WebBaseObject<CallCenterV2UploadListenerOption>>() {}.type
    }

    override fun doActionInternal(context: Context, extra: Bundle?, extMap: HashMap<String, Any>) {
        val data = webBaseObject?.data?: return
        when(data.action){
            // Clearing passes 0 and null, so events after this point are no longer forwarded by
            // this action.
            null, 0->iCallCenterApi2.setCallRecordUploadListener(0, null)
            else->iCallCenterApi2.setCallRecordUploadListener(data.callbackInternal, object : ICallCenterApi2.IUploadListener {
                override fun onProgress(progress: Float, contentLength: Long, callRecordInfo: CallRecordInfo) {
                    // Each event is posted through UIOnMainThread, so the web event is fired from
                    // the UI thread whatever thread the service reports on.
                    UIOnMainThread.runOnUiThread{
                        val map = HashMap<String, Any>()
                        map["callRecordInfo"] = callRecordInfo
                        map["progress"] = progress
                        map["contentLength"] = contentLength
                        // The controller is read when the posted block runs, and if it is null
                        // then, the event is dropped without error.
                        webViewMethodController?.callWebEvent("callcenter.upload.progress", map)
                    }
                }

                override fun onEndUpload(responseJson: String?, callRecordInfo: CallRecordInfo) {
                    UIOnMainThread.runOnUiThread{
                        val map = HashMap<String, Any>()
                        map["callRecordInfo"] = callRecordInfo
                        // A null response is sent as an empty string, so the page always receives
                        // a string value.
                        map["responseJson"] = responseJson?:""
                        webViewMethodController?.callWebEvent("callcenter.upload.end", map)
                    }
                }

                override fun onError(callRecordInfo: CallRecordInfo, throwable: Throwable?) {
                    UIOnMainThread.runOnUiThread{
                        val map = HashMap<String, Any>()
                        map["callRecordInfo"] = callRecordInfo
                        // The default code is -1, and it becomes -2 only when the throwable is a
                        // FileNotFoundException.
                        map["errorCode"] = -1
                        if (throwable is FileNotFoundException) {
                            map["errorCode"] = -2
                        }
                        // A null throwable, or one with no message, gives an empty errorMsg, and
                        // the code stays -1.
                        map["errorMsg"] = throwable?.message?:""
                        webViewMethodController?.callWebEvent("callcenter.upload.error", map)
                    }
                }
            })
        }
    }

}
