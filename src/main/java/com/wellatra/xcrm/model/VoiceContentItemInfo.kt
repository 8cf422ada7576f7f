/*
 * One transcript segment: its text with start and end times, all nullable.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class VoiceContentItemInfo(    // 声音文件内容
    var voiceText: String? = null,// 语音文本
    var voiceStartTime: Long? = null, // 开始时间
    var voiceEndTime: Long? = null // 结束时间
):BaseModel()
