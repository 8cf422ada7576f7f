/*
 * Holds an external user id and its display source, both nullable.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class ExternalContact(
    var externalUserid: String? = null,
    var appDisplayFromSource: String? = null
) : BaseModel() {
}
