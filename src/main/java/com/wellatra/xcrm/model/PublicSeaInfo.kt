/*
 * Pairs a public sea id with its name, both as nullable strings.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class PublicSeaInfo(
        var publicSeaId: String? = null,
        var publicSeaName: String? = null
) : BaseModel()
