/*
 * Carries a customer name and app route, plus the owenr and publicSeaId ids, each paired with a
 * display name.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class RecheckDPIDInfo(
    var appRoute: String? = null,
    var customerName: String? = null,
    var owenr: Long? = null,
    var owenrName: String? = null,
    var publicSeaId: Long? = null,
    var publicSeaName: String? = null
) : BaseModel(){
}
