/*
 * Groups an id, a lost-stage id, a text-item list and a string-keyed stage map, without extending
 * BaseModel.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.ClientListItemTextInfo

class RelationInfo(
    var id: String? = null,
    var lostSaleStageId: Int? = null,
    var list: List<ClientListItemTextInfo>? = null,
    var stageInfo: HashMap<String, Any>? = null
){
}
