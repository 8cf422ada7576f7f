/*
 * Holds one text entry of a list row: apiName, value, content and name, all nullable.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClientListItemTextInfo(
    var apiName: String? = null,
    var value: String? = null,
    var content: String? = null,
    var name: String? = null
) : BaseModel()
