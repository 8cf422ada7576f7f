/*
 * Describes one dial item with titles, a colour, an optional icon and an action string, whose
 * values the companion fields name.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class CallDialItemInfo : BaseModel {
    companion object {
        @JvmField
        var ACTION_NONE = "none"
        @JvmField
        var ACTION_PRESS = "press"
        @JvmField
        var ACTION_CALL = "call"
        @JvmField
        var ACTION_DEL = "del"
    }

    var title: String? = null
    var subTitle: String? = null
    var bgColor: String? = null
    var iconResId: Int? = null
    var action: String? = null

    /**
     * Every parameter has a default, so a bare call gives bgColor "#F4F7F9" and the current
     * ACTION_PRESS, read at each call since it is mutable.
     */
    constructor(
        title: String? = null,
        subTitle: String? = null,
        bgColor: String? = "#F4F7F9",
        iconResId: Int? = null,
        action: String? = ACTION_PRESS
    ) {
        this.title = title
        this.subTitle = subTitle
        this.bgColor = bgColor
        this.iconResId = iconResId
        this.action = action
    }
}
