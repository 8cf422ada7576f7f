/*
 * Wraps a message's nullable text content, which is null by default.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class WeChatTextInfo(
        var content: String? = null
) : BaseModel()
