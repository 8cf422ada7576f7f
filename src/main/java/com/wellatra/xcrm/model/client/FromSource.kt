package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 *Describe 来源
 */
class FromSource(
    var fromSourceName: String? = null,
    var objectName: String? = null,
    var route: String? = null
) : BaseModel() {

}
