/*
 * Describes one call and its recordings: the numbers involved, start and end times in
 * milliseconds, device type and the recording upload state. recordUploadStatus holds one of the
 * companion's status codes and starts at the none value. callFlag and callOutNum are computed on
 * each read from duration and the callee fields.
 */
package com.wellatra.xcrm.model.call

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 通话记录相关属性
 */
class CallRecordInfo(
    var IMEI: String? = null,//设备标识
    var pid: Long? = null,//商户pid
    var userWid: Long? = null,//用户id
    var callId: String? = null,//call_id
    var caller: String? = null,//主叫号码，系统拨出去的号码
    var callee: String? = null,//被叫号码，客户的号码
    var calleeWithPrefix: String? = null,//被叫号码，客户的号码，（带地区代码的国内电话）
    var callDirection: Int = 1,//呼叫方向，1：系统拨出，2，电话拨入
    var duration: Long = 0,//通话时长，单位秒，未接通通话时长为0s
    var startTime: Long = 0,//外拨开始时，毫秒数，用户点击呼叫外拨按钮之前
    var endTime: Long = 0,//外拨结束时，毫秒数，手机拨出，回到onResume前
    var deviceType: Int = 9,//通话方式，1：语音，2：智能手机,3:云呼叫,4:双向回呼,5：开放api,6：sip线路
    var recordUploadStatus: Int = CALL_RECORD_STATUS_NONE,//1:无录音文件，2：待上传，3：上传失败，4：已上传
    var recordVoiceList: List<CallRecordVoice>? = null,//录音列表，可能有多个录音，录音文件
    var recordVoice: CallRecordVoice? = null,//录音文件
    var nativeFullPath: String? = null,//native录音文件
    var nativeCallRecordJson: String? = null,//native录音文件
    var systemVersion: String? = null,//系统版本
    var brand: String? = null,//型号
    var uploadErrorTime: Int = 0,//上传错误次数
    var queryTime: Int = 0,
    var recordUrl: String? = null,
    var deleteDbAfterUpload: Boolean = true //录音文件上传后是否删除数据库记录
) : BaseModel() {

    companion object {
        /**
         * Status codes for recordUploadStatus; 0 is the constructor default and means the record
         * is not yet processed.
         */
        val CALL_RECORD_STATUS_NONE = 0 //未处理，还未处理的录音记录
        val CALL_RECORD_STATUS_MATCH_ERROR = 1 //匹配的记录，匹配不到录音文件(或未开启电话录音功能,未录到音)
        val CALL_RECORD_STATUS_RECORD_NOUPLOAD = 2 //录到录音文件,但并未接通,不用传
        val CALL_RECORD_STATUS_RECORD_UPLOAD_ERROR = 3 //录音上传失败
        val CALL_RECORD_STATUS_RECORD_UPLOADED = 4		//录音上传成功
        val CALL_RECORD_STATUS_UNRECORD = 5 //未录音,有可能是拒绝电话本权限导致 仅在询盘中显示
    }

    /**
     * The getter ignores any assigned value: duration 30 gives 1, and duration 0 gives 0.
     */
    var callFlag:Int? = null
        get() {
            return if (duration > 0) 1 else 0
        }

    /**
     * Prefers a non-empty calleeWithPrefix over callee and strips hyphens, so "010-1234" becomes
     * "0101234"; the result is null when the chosen number is null.
     */
    val callOutNum: String? get() {
        val tempNum = if (!calleeWithPrefix.isNullOrEmpty()) {
            calleeWithPrefix
        } else {
            callee
        }

        return tempNum?.replace("-", "")
    }
}
