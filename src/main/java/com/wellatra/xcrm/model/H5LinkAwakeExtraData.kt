/*
 * Pairs a route string with an optional HashMap of untyped parameters; both default to null.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel
import java.util.HashMap

class H5LinkAwakeExtraData(var route: String? = null, var param: HashMap<String, Any>? = null) : BaseModel()
