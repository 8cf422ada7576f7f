/*
 * Carries nullable id, stage and DPID values, all defaulting to null.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class ComBusinessParam(var id: String? = null, var stage: String? = null, var DPID: String? = null) : BaseModel()
