/*
 * Holds one public sea's id and its phone blur status.
 */
package com.wellatra.xcrm.model.ext

import com.wellatra.xcrm.model.base.BaseModel

class PublicSeaPhoneBlur(
    var phoneBlurStatus: Boolean? = null,
    var publicSeaId: String? = null
) : BaseModel()
