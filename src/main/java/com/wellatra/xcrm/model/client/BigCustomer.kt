/*
 * Holds a nullable iconUrl and DPID, both null unless set.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class BigCustomer(
    var iconUrl: String? = null,
    var DPID: String? = null
) : BaseModel()
