/*
 * Holds a required Int code plus optional content and key list.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClueListInfo(var code: Int,
                   var content: String? = null,
                   var keyList: List<String>? = null) :BaseModel()
