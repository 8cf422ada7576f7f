/*
 * Holds an image's md5sum, sdkfileid, key, url and Int filesize, each nullable and null by
 * default.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class WeChatImageInfo(
        var md5sum: String? = null,
        var sdkfileid: String? = null,
        var key: String? = null,
        var url: String? = null,
        var filesize: Int? = null
) : BaseModel()
