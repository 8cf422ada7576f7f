/*
 * Describes a zone by code, display text, pattern and name, with code and display text defaulting
 * to companion constants.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ZoneInfo(
    var displayName: String? = DEFAULT_ZONE_DISPLAY,
    var regexp: String? = null,
    var zone: String? = DEFAULT_ZONE,
    var zoneName: String? = null
) : BaseModel() {
    /**
     * Being const, these can serve as the defaults above.
     */
    companion object {
        const val DEFAULT_ZONE = "0086"
        const val DEFAULT_ZONE_DISPLAY = "+86"
    }
}
