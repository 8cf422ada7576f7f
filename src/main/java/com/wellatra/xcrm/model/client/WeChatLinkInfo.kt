/*
 * Holds a link's link_url, title, description and image_url, each nullable and null by default.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class WeChatLinkInfo(
        var link_url: String? = null,
        var description: String? = null,
        var title: String? = null,
        var image_url: String? = null
) : BaseModel()
