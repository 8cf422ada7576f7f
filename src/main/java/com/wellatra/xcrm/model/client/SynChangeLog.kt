/*
 * Pairs a text with an integer value and a modelKey, all nullable.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class SynChangeLog(
    var text: String? = null,
    var value: Int? = null,
    var modelKey: String? = null
): BaseModel()
