/*
 * Carries a nullable match flag, contact number and url, each defaulting to null.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

data class ClueRecommendResponse(var isMatch: Int? = null,
                        var contactNumber: Int? = null,
                        var url: String? = null) : BaseModel()
