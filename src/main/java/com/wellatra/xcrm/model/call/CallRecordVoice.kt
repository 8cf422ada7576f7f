/*
 * One recording file: its local path, remote url, size, duration in seconds and upload progress.
 */
package com.wellatra.xcrm.model.call

import com.wellatra.xcrm.model.base.BaseModel

class CallRecordVoice(
    var nativeFullPath: String? = null,//native录音文件全路径
    var url: String? = null,//文件url
    var fileSize: Long? = null,//文件大小
    var duration: Long? = null//录音时长，秒
) : BaseModel() {
    /**
     * Marked transient, so Java serialization skips this progress value.
     */
    @Transient
    var appUploadProgress: Float? = null//app录音上传进度
}
