/*
 * Permission work done on behalf of an activity: runtime and special requests, and opening the
 * app-details or overlay settings screen, reporting back through the given listeners.
 */
package com.wellatra.library.groups.permission2

interface IPermissionActions {
    fun requestPermissions(
            permissions: Array<out String>,
            checkPermissionsListener: ICheckRequestPermissionsListener?
    )

    fun requestSpecialPermission(
            specialPermission: SpecialPermission,
            checkSpecialPermissionsListener: ICheckRequestSpecialPermissionsListener?
    )

    fun goToAppDetail(systemAppDetailListener: ISystemAppDetailListener?)

    fun goToDrawOverPermission(systemAppDetailListener: ISystemAppDetailListener?)
}
