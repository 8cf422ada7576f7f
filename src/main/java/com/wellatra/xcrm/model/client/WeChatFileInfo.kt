/*
 * Holds a file's filename, fileext, fileSize and url, each nullable and null by default.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class WeChatFileInfo(
        var filename: String? = null,
        var fileSize: Long? = null,
        var fileext: String? = null,
        var url: String? = null
) : BaseModel()
