/*
 * Models a tree of detail tabs, where each node nests further DetailTabInfo entries in children.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class DetailTabInfo(
    var children: ArrayList<DetailTabInfo>? = null,
    var title: String? = null,
    var code: String? = null,
    var defaultDisplay: Boolean? = null
) : BaseModel() {
}
