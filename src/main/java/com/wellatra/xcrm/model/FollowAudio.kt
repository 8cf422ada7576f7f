package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 跟进记录录音信息
 */
class FollowAudio(var followAudioList: String? = null, var audioDurationList: String? = null, var audioFilePath: String? = null) : BaseModel()
