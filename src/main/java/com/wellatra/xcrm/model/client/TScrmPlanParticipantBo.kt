/*
 * Describes one plan participant with nullable fields; the numeric ones default to 0, and
 * departmentList may hold null ids.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class TScrmPlanParticipantBo(
        var userWid: Long? = 0,
        var planId: Long? = 0,
        var userName: String? = null,
        var userType: Int? = 0,
        var departmentList: List<Long?>? = null
) : BaseModel()
