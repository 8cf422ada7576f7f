package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 *Describe 获取文件接口
 */
class FileEntityInfo(
    var fileName: String? = null,
    var fileAddress: String? = null,
    var appiconUrl: String? = null,
) : BaseModel() {

    /**语音四个字是否折叠*/
    var isSpread: Boolean = false

    /**语音数据*/
    var audioInfo: AudioInfo? = null

    /**语音时长*/
    var currDuration: Long? = null
}
