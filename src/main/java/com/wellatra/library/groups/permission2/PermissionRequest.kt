/*
 * One-shot builder that stores either a permission array or a special permission, then passes it
 * to the top activity's permission fragment. Call withPermission or withSpecialPermission before
 * the request overload that matches the listener type.
 */
package com.wellatra.library.groups.permission2

import com.wellatra.library.groups.common.CommonActivityLifecycle

class PermissionRequest(
        permissionActivityLifecycle: CommonActivityLifecycle
) {
    /**
     * Both fields are lateinit, so a request before its matching with call throws
     * UninitializedPropertyAccessException, but only once a fragment activity is on top.
     */
    private lateinit var permissions: Array<String>
    private lateinit var specialPermission: SpecialPermission
    private var commonActivityLifecycle: CommonActivityLifecycle = permissionActivityLifecycle

    fun withPermission(permissions: Array<String>): PermissionRequest {
        this.permissions = permissions
        return this
    }

    fun withSpecialPermission(specialPermission: SpecialPermission): PermissionRequest {
        this.specialPermission = specialPermission
        return this
    }

    /**
     * With no top activity, or one that is not a fragment activity, the listener is never called.
     */
    fun request(checkPermissionsListener: ICheckRequestPermissionsListener?) {
        commonActivityLifecycle.getTopActivity()?.let {
            val permissionActions = PermissionActionsFactory.create(it)
            permissionActions?.requestPermissions(permissions, checkPermissionsListener)
        }
    }

    fun request(checkSpecialPermissionsListener: ICheckRequestSpecialPermissionsListener?) {
        commonActivityLifecycle.getTopActivity()?.let {
            val permissionActions = PermissionActionsFactory.create(it)
            permissionActions?.requestSpecialPermission(
                    specialPermission,
                    checkSpecialPermissionsListener
            )
        }
    }

}
