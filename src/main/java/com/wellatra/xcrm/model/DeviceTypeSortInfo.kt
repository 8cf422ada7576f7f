/*
 * Holds an option with an id, name and placeholder text; default is false unless set.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

data class DeviceTypeSortInfo(
    var id: String? = null,
    var name: String? = null,
    var placeholder: String? = null,
    var default: Boolean = false,
    var defaultValue: String? = null
) : BaseModel()
