/*
 * Callbacks for a runtime permission request: granted, refused, or needing a rationale.
 */
package com.wellatra.library.groups.permission2

interface ICheckRequestPermissionsListener {
    fun onPermissionGranted(permissions: Array<String>)
    fun onPermissionDenied(refusedPermissions: Array<String>)
    fun onPermissionShouldRationale(permissions: Array<String>)
}
