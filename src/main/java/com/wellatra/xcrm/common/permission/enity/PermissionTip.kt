/*
 * Mutable holder of a name and a description string, with no behavior.
 */
package com.wellatra.xcrm.common.permission.enity

class PermissionTip(
    var name: String,
    var desc: String
)
