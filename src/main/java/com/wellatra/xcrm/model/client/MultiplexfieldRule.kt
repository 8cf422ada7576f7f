/*
 * Plain mutable holder naming a validation rule by key and name.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 * value defaults to -1, not null, when omitted.
 */
class MultiplexfieldRule(
        var validateRuleKey: String? = null,
        var validateRuleName: String? = null,
        var value: Int? = -1) : BaseModel()
