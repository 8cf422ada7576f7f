/*
 * Holds optional id, name and default strings for one selection entry.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class SelectInfo(
    var id:String? =null,
    var name:String? =null,
    var default:String? =null
): BaseModel() {
}
