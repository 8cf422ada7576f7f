/*
 * Carries two nullable counts, successNum and failNum, which default to null rather than zero.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class BatchCreateCustomPlanResponse(
    var successNum: Int? = null,
    var failNum: Int? = null
) : BaseModel()
