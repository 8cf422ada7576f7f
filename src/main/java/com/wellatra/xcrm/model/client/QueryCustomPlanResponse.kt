/*
 * Wraps one TScrmPlanBo as plan, which defaults to null.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class QueryCustomPlanResponse(
    var plan: TScrmPlanBo? = null
) : BaseModel(){
}
