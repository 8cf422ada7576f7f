/*
 * Wraps a single nullable objectName in a BaseModel.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class ClientBusiness(
    var objectName: String? = null
) : BaseModel()
