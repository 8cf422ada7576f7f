/*
 * Special-permission outcome callbacks; both have empty defaults, so implementers may override
 * either one alone.
 */
package com.wellatra.library.groups.permission2

interface ICheckRequestSpecialPermissionsListener {
    fun onPermissionGranted(specialPermission: SpecialPermission){

    }
    fun onPermissionDenied(specialPermission: SpecialPermission){

    }
}
