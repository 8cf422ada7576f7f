/*
 * Immutable pair of a height and a flag defaulting to false.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.vm

data class DevicesDialogVM(
    val height:Int,
    val isFromConfirm: Boolean = false
)
