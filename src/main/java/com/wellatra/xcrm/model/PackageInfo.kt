/*
 * Describes a package by its counts, expiry string, type and name fields, with an optional
 * PackageOverTip held in packageOverTipDto.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class PackageInfo(
        var crmCount: Int? = null,
        var expireTime: String? = null,
        var packId: Long? = null,
        var packType: Int? = null,
        var packName: String? = null,
        var name: String? = null,
        var packImage: String? = null,
        var packTypeName: String? = null,
        var packageOverTipDto: PackageOverTip? = null
) : BaseModel()
