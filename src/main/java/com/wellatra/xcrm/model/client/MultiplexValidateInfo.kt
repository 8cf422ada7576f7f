/*
 * One field entry for validation: group and field identifiers, type, and its values as two
 * optional string lists.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class MultiplexValidateInfo(
    var appGroupApiName: String? = null,
    var apiName: String? = null,
    var fieldKey: String? = null,
    var fieldType: Int? = null,
    var value: List<String>? = null,
    var valueStr: List<String>? = null,
    var fieldName: String? = null,
) : BaseModel() {
}
