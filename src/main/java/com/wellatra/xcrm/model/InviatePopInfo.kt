/*
 * Holds one nullable flag that starts as false rather than null.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class InviatePopInfo(var flag: Boolean? = false,) : BaseModel()
