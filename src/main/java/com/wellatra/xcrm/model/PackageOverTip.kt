/*
 * Holds a tip title and detail plus the nullable Int isPop and popType values.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class PackageOverTip(
        var detail: String? = null,
        var title:String?=null,
        var isPop: Int? = null,
        var popType: Int? = null
) : BaseModel()
