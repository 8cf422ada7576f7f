/*
 * Outbound-call facade that forwards each operation to the CallCenterSDK2 singleton. Release also
 * resets PhoneStateManager and clears the upload listener by writing an interval of 0 and a null
 * listener into CallRecordUploadListener's shared fields.
 */
package com.wellatra.xcrm.modules.callcenter.dubbo

import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi2
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager
import com.wellatra.xcrm.modules.callcenter.sdk2.CallCenterSDK2
import com.wellatra.xcrm.modules.callcenter.sdk2.CallRecordUploadListener

/**
 * 外呼服务sdk，主要提供对外服务,其他model需要进行外呼服务，可以从此处获取必要api
 */
class CallCenterApi2Impl : ICallCenterApi2 {

    override fun init(callback: (() -> Unit)?) {
        // init always releases first, so a repeated init starts from a cleared SDK, phone-state
        // manager and listener.
        release()
        CallCenterSDK2.getInstance().init(callback)
    }

    override fun release() {
        PhoneStateManager.getInstance()
                .release()
        CallCenterSDK2.getInstance().release()
        setCallRecordUploadListener(0, null)
    }

    override fun mutilUploadAssign(callRecordInfoList: List<CallRecordInfo>?) {
        CallCenterSDK2.getInstance().mutilUploadAssign(callRecordInfoList)
    }

    override fun startAutoUpload() {
        CallCenterSDK2.getInstance().startAutoUpload()
    }

    override fun stopAutoUpload() {
        CallCenterSDK2.getInstance().stopAutoUpload()

    }

    /**
     * These are shared fields, so each call replaces whatever interval and listener an earlier
     * caller set.
     */
    override fun setCallRecordUploadListener(callbackInternal: Long, uploadListener: ICallCenterApi2.IUploadListener?) {
        CallRecordUploadListener.callbackInternal = callbackInternal
        CallRecordUploadListener.uploadListener = uploadListener
    }

}
