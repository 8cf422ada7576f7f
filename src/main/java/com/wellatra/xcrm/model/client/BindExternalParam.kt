/*
 * Groups three nullable strings, id, stage and unionId, in one BaseModel.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class BindExternalParam(
    var id: String? = null,
    var stage: String? = null,
    var unionId: String? = null
) : BaseModel()
