/*
 * Mutable row model whose flags default to false and whose text fields default to null.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.vm

data class CallDevicesItem(
    var id: String? = null,
    var name: String? = null,
    var placeholder: String? = null,
    var isDefault: Boolean = false,
    var defaultValue: String? = null,
    var isChecked: Boolean = false
)
