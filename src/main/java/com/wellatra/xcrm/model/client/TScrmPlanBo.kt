/*
 * Carries one plan as a mutable value object: key and name, stage, owner, start date, status and
 * content as nullable strings, plus a nested list of participants. The three Int flags default to
 * 0 rather than null, and every other field defaults to null.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class TScrmPlanBo(
        var id: Int? = null,
        var pid: Long? = null,

        var key: String? = null,
        var keyName: String? = null,
        var stage: String? = null,
        var owner: String? = null,
        var planStartDate: String? = null,
        var planStatus: String? = null,
        var planContent: String? = null,
        var participantBoList: List<TScrmPlanParticipantBo>? = null,
        var relationOwner: Int? = 0,
        var relationParticipant: Int? = 0,
        var createUserName: String? = null,
        var createUserWid: Long? = null,
        var editPlanPermission: Int? = 0,
        var participantNameStr: String? = null,
        var tips: String? = null
) : BaseModel()
