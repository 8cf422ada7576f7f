/*
 * Holds a video's frame URL and URL, both null until set.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class WeChatVideoInfo (
    var frameUrl:String? = null,
    var url:String? = null
): BaseModel()
