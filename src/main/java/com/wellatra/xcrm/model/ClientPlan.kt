/*
 * Holds one client plan: id, key and display name, stage, status, content, owner, and the start
 * date as both a string and a Long timestamp.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClientPlan(
    var id: Int? = null,
    var key: String? = null,
    var keyName: String? = null,
    var stage: String? = null,
    var planStartDate: String? = null,
    var planStatus: String? = null,
    var planContent: String? = null,
    var planStartDateTimeStamp: Long? = null,
    var owner: String? = null
) : BaseModel()
