/*
 * Mutable holder grouping a scene string, a permission string and tip text.
 */
package com.wellatra.xcrm.common.permission.enity

class PermissionScene(
    var scene: String,
    var permission: String,
    var tip: String)
