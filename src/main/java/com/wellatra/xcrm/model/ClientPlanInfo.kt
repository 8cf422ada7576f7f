/*
 * Bundles one ClientPlan with an icon URL, a count and a route for completing it.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClientPlanInfo(
    var iconUrl: String? = null,
    var num // 为0时候 不显示
            : Int? = null,
    var toCompleteRoute: String? = null,
    var plan: ClientPlan? = null
) : BaseModel()
