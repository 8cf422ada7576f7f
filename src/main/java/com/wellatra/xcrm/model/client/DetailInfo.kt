/*
 * Data class pairing nullable content and route strings; equality compares both.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

data class DetailInfo(var content: String? = null,
                      var route: String? = null) : BaseModel()
