/*
 * Wraps a required tag list; only add may be omitted.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.ClientListTagInfo
import com.wellatra.xcrm.model.base.BaseModel

class LabelInfo(
    var list: ArrayList<ClientListTagInfo>,
    var add:Int? = null,
) : BaseModel() {
}
