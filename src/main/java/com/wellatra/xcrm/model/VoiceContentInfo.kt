/*
 * Holds a voice file's transcript segments with the transcription status and its failure text.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel
import java.util.ArrayList

class VoiceContentInfo(    // 声音文件内容
    var voiceContentList: ArrayList<VoiceContentItemInfo>? = null,
    var voiceTranslateFlag: Int? = null,// 转写状态
    var recordChangeMessage: String? = null// 转写失败或转写异常的文案信息
):BaseModel()
