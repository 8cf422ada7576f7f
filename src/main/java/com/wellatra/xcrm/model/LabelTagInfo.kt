/*
 * Describes a label tag with colours, sort order, type and picture.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class LabelTagInfo(
        var id: String? = null,
        var name: String? = null,
        var backgroundColor: String? = null,
        var color: String? = null,
        var content: String? = null,
        var related: Boolean = false,
        var sort: Int = 0,
        var type: Int = 0,
        var tagPic: String? = null
) : BaseModel() {
    /**
     * True only for non-null, non-empty content, so a blank string like " " still counts as shown.
     */
    fun isShow(): Boolean {
        return content.isNullOrEmpty().not()
    }
}
