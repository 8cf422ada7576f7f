/*
 * Declares call-recording services: setup with an optional success callback, release, starting and
 * stopping automatic upload, and uploading several chosen recordings at once.
 */
package com.wellatra.xcrm.dubbo.modules.callcenter

import com.wellatra.xcrm.model.call.CallRecordInfo

interface ICallCenterApi2 {

    /**
     * Reports upload progress, completion with the response JSON, and errors, and each callback
     * names the CallRecordInfo it concerns.
     */
    interface IUploadListener {
        fun onProgress(progress: Float, contentLength: Long, item: CallRecordInfo)
        fun onEndUpload(resposeJson: String?, item: CallRecordInfo)
        fun onError(item: CallRecordInfo, throwable: Throwable?)
    }

    //初始化
    fun init(onSuccess: (() -> Unit)?=null)

    //释放资源
    fun release()

    //监听录音上传事件
    fun setCallRecordUploadListener(callbackInternal: Long = 0, uploadListener: IUploadListener?)

    fun startAutoUpload()
    fun stopAutoUpload()

    //多个录音文件指定上传
    fun mutilUploadAssign(dataList: List<CallRecordInfo>?)
}
