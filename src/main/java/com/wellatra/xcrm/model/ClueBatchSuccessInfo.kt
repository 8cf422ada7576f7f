/*
 * Wraps one optional message and, unlike its neighbours, skips BaseModel.
 */
package com.wellatra.xcrm.model

class ClueBatchSuccessInfo(
        var msg: String? = null
)
