/*
 * Holds two nullable video strings, corpManagerVideo and saleManVideo, both null by default.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class GuideVideo(
    var corpManagerVideo: String? = null,
    var saleManVideo: String? = null
) : BaseModel()
