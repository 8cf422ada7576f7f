/*
 * Carries a global phone blur status and per-public-sea blur settings.
 */
package com.wellatra.xcrm.model.ext

import com.wellatra.xcrm.model.base.BaseModel

class ExtendResponse(
    var phoneBlurStatus: Boolean? = null,
    var publicSeaConfigs: MutableList<PublicSeaPhoneBlur>? = null
) : BaseModel()
