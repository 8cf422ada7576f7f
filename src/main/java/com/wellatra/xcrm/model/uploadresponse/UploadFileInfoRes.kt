/*
 * Holds an upload's duration and thumbnail, both null until set.
 */
package com.wellatra.xcrm.model.uploadresponse

import com.wellatra.xcrm.model.base.BaseModel

class UploadFileInfoRes(
    var duration: Long? = null,
    var thumb: String? = null
) : BaseModel()
