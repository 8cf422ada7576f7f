/*
 * Open response holding a nullable content list, a nextFlag paging marker and a systemTime value,
 * all defaulting to null.
 */
package com.wellatra.xcrm.model.base

open class BaseResponseV2Model<T>(var content: List<T>? = null,
		var nextFlag: Boolean? = null,
		var systemTime: Long? = null) : BaseModel()
