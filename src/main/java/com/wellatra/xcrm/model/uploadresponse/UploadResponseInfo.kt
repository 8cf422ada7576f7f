/*
 * Describes an upload: media id, URL, string dimensions, size, and nested duration and thumbnail
 * info.
 */
package com.wellatra.xcrm.model.uploadresponse

import com.wellatra.xcrm.model.base.BaseModel

class UploadResponseInfo(
    var mediaId:Int? = null,
    var url:String? = null,
    var width:String? = null,
    var height:String? = null,
    var fileSize:Long? = null,
    var info:UploadFileInfoRes? = null
): BaseModel() {

}
