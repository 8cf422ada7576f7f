/*
 * Bundles content, image URLs, files, audio and an address with display fields; per its note,
 * isDisplay 1 hides the new mark and any other value shows it.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.AddressInfo
import com.wellatra.xcrm.model.base.BaseModel

class RelevantInfo(
    var content: ArrayList<String>? = null,
    var imgurl: ArrayList<String>? = null,
    var fileEntity: List<FileEntityInfo>? = null,
    var audio: ArrayList<AudioInfo>? = null,//语音数据
    var address: AddressInfo? = null,

    var audioText: String? = null,//语音数据自定义
    var relevantName: String? = null,
    var relevantIconUrl: String? = null,
    var  route: String? = null,
    var  isDisplay: Int = 0,//是否添加new标志 1:不显示 其余显示
    var reasonText:String?=null
    ): BaseModel(){
    /**
     * Declared in the body, so the constructor never sets it and it starts false.
     */
    var isUnfold = false //是否展开 按照保持上次展开状态
}
