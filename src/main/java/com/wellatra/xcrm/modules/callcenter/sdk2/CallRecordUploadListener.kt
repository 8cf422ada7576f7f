/*
 * Tracks the upload of one call recording and forwards it to the shared static uploadListener.
 * Each progress event stores this voice's progress and averages it over the voices in
 * uploadVoiceList that have a native path. The average is rounded to two decimals and forwarded at
 * most once per callbackInternal milliseconds, except that 1.0 is always forwarded. An end or
 * error event is forwarded too, and failures also show a retry toast on the UI thread. Both
 * companion fields are shared by every instance, so they must be set before uploads start.
 */
package com.wellatra.xcrm.modules.callcenter.sdk2

import com.wellatra.library.groups.common.util.UIOnMainThread
import com.wellatra.library.groups.rxnetwork.adapter.call.WResult
import com.wellatra.library.groups.rxnetwork.upload.IUploadListener
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi2
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.model.call.CallRecordVoice

import java.math.BigDecimal
import java.math.RoundingMode

//录音文件上传进度
class CallRecordUploadListener(var callRecordInfo: CallRecordInfo, var callRecordVoice: CallRecordVoice) : IUploadListener {

    companion object {

        var uploadListener: ICallCenterApi2.IUploadListener? = null

        //毫秒
        var callbackInternal: Long = 0

    }

    //上一次回调进度的时间
    private var lastTimestamp: Long = 0

    /**
     * Holds only the constructor's voice, so the average covers that single voice when it has a
     * native path.
     */
    private var uploadVoiceList: ArrayList<CallRecordVoice> = arrayListOf()

    init {
        this.uploadVoiceList.add(callRecordVoice)
    }

    override fun onStartUpload() {
        super.onStartUpload()
    }

    override fun onProgress(progress: Float, contentLength: Long) {
        super.onProgress(progress, contentLength)

        this.callRecordVoice.appUploadProgress = progress


        var totalProgress = 0f

        var count = 0
        for (recordVoice in this.uploadVoiceList) {
            if (!recordVoice.nativeFullPath.isNullOrEmpty()) {
                ++count
                totalProgress += (recordVoice.appUploadProgress ?: 0f)
            }
        }

        // Keeps the division defined when no voice has a path, so the average becomes 0 rather
        // than NaN.
        if (count == 0) {
            count = 1
        }

        // Example: a total of 0.756 over one voice gives 0.756, which rounds half-up to 0.76.
        val avgProgress = BigDecimal((totalProgress / count).toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat()

        val currentTimeMillis = System.currentTimeMillis()

        // lastTimestamp starts at 0, so the first event passes. The == 1f check makes sure
        // completion is never dropped by the throttle.
        if (currentTimeMillis - lastTimestamp >= callbackInternal || avgProgress == 1f) {
            lastTimestamp = currentTimeMillis
            uploadListener?.onProgress(avgProgress, contentLength, callRecordInfo)
        }

    }

    override fun onCancelUpload() {
        super.onCancelUpload()
    }

    override fun onEndUpload(wResult: WResult<String>) {
        super.onEndUpload(wResult)
        val body = wResult.response()?.body()

        uploadListener?.onEndUpload(body, callRecordInfo)

        // A null or empty body counts as failure, but the listener is notified first either way.
        if (body.isNullOrEmpty()) {
            UIOnMainThread.runOnUiThread {
                ToastUtil.showCenter("上传失败，稍后会自动重试")
            }
        }

    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        uploadListener?.onError(callRecordInfo,throwable)
        UIOnMainThread.runOnUiThread {
            ToastUtil.showCenter("上传失败，稍后会自动重试")
        }
    }

}
