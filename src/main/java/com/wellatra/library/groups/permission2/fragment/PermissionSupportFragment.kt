/*
 * Runs permission requests and settings-screen round trips from inside a retained support
 * Fragment, so their results come back through its callbacks. Each IPermissionActions method
 * stores the caller's listener (and, for special permissions, the enum value) in a field. It then
 * shows the system dialog or starts an Intent from APermission under a fixed request code.
 * onRequestPermissionsResult and onActivityResult match that code, work out the outcome and call
 * the stored listener. Each field holds only the latest request, so a new request replaces the
 * listener of one still pending.
 */
package com.wellatra.library.groups.permission2.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.wellatra.library.groups.permission2.APermission
import com.wellatra.library.groups.permission2.ICheckRequestPermissionsListener
import com.wellatra.library.groups.permission2.ICheckRequestSpecialPermissionsListener
import com.wellatra.library.groups.permission2.IPermissionActions
import com.wellatra.library.groups.permission2.ISystemAppDetailListener
import com.wellatra.library.groups.permission2.SpecialChecker
import com.wellatra.library.groups.permission2.SpecialPermission

class PermissionSupportFragment : Fragment(), IPermissionActions {
    /**申请权限回调Listener*/
    private var checkPermissionsListener: ICheckRequestPermissionsListener? = null
    /**申请特殊权限回调Listener*/
    private var checkSpecialPermissionsListener: ICheckRequestSpecialPermissionsListener? = null
    /**系统应用详情页面回调*/
    private var systemAppDetailListener: ISystemAppDetailListener? = null
    /**特殊权限枚举*/
    private var specialPermission: SpecialPermission? = null

    /**权限申请的开始时间，用于判断结果是否过快返回*/
    private var requestPermissionsStartTime: Long = 0

    /**
     * Request codes tag each launch so the result callbacks can tell them apart; other code can
     * read them but not assign them.
     */
    companion object {
        var REQUEST_CODE_PERMISSION = 777
            private set
        var REQUEST_CODE_SPECIAL_PERMISSION = 778
            private set
        var REQUEST_CODE_APP_DETAIL_PERMISSION = 779
            private set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the stored listeners and pending permission, across
        // configuration changes such as rotation while a system screen is open.
        retainInstance = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every stored reference so the fragment no longer holds the callers' listeners once
        // it is destroyed.
        systemAppDetailListener = null
        checkPermissionsListener = null
        checkSpecialPermissionsListener = null
        specialPermission = null
    }

    override fun requestSpecialPermission(specialPermission: SpecialPermission, checkSpecialPermissionsListener: ICheckRequestSpecialPermissionsListener?) {
        this.specialPermission = specialPermission
        this.checkSpecialPermissionsListener = checkSpecialPermissionsListener

        // NOTIFICATION and any other value open the app management intent.
        val specialIntent: Intent? = when (specialPermission) {
            SpecialPermission.NOTIFICATION -> APermission.getInstance().appManageIntent
            SpecialPermission.SYSTEM_ALERT -> APermission.getInstance().drawOverPermissionIntent
            SpecialPermission.UNKNOWN_APP_SOURCES -> APermission.getInstance().installPermissionIntent
            else -> APermission.getInstance().appManageIntent
        }

        // With no intent, nothing is launched and no listener is called, so the caller gets no
        // answer for this request.
        if (specialIntent == null)
            return

        try {
            // Launching with FLAG_ACTIVITY_NEW_TASK makes startActivityForResult deliver a
            // cancelled result at once; clearing it makes the result arrive when the user leaves
            // the settings screen.
            specialIntent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityForResult(specialIntent, REQUEST_CODE_SPECIAL_PERMISSION)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not used; the permission state is re-read with SpecialChecker after the
        // user returns.
        if (requestCode == REQUEST_CODE_SPECIAL_PERMISSION) {
            if (specialPermission == null) return

            // A mutable property cannot be smart-cast, hence the explicit non-null assertion after
            // the check above.
            val specialPermission: SpecialPermission = specialPermission!!

            if (SpecialChecker(specialPermission).check()) {
                checkSpecialPermissionsListener?.onPermissionGranted(specialPermission)
            } else {
                checkSpecialPermissionsListener?.onPermissionDenied(specialPermission)
            }

            // Cleared so a later result under this code returns early instead of reporting again.
            this.specialPermission = null
        }

        if (requestCode == REQUEST_CODE_APP_DETAIL_PERMISSION)
            // Only signals that the user came back; no permission is checked here.
            systemAppDetailListener?.back()
    }

    override fun goToAppDetail(systemAppDetailListener: ISystemAppDetailListener?) {
        try {
            this.systemAppDetailListener = systemAppDetailListener
            val appDetailIntent = APermission.getInstance().appManageIntent
            appDetailIntent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityForResult(appDetailIntent, REQUEST_CODE_APP_DETAIL_PERMISSION)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Shares REQUEST_CODE_APP_DETAIL_PERMISSION with goToAppDetail, so returning from either
     * screen ends in the same back() call.
     */
    override fun goToDrawOverPermission(systemAppDetailListener: ISystemAppDetailListener?) {
        try {
            this.systemAppDetailListener = systemAppDetailListener
            val appDetailIntent = APermission.getInstance().drawOverPermissionIntent
            appDetailIntent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityForResult(appDetailIntent, REQUEST_CODE_APP_DETAIL_PERMISSION)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun requestPermissions(permissions: Array<out String>, checkPermissionsListener: ICheckRequestPermissionsListener?) {
        this.checkPermissionsListener = checkPermissionsListener
        // The answer arrives in onRequestPermissionsResult under REQUEST_CODE_PERMISSION; the
        // start time recorded next feeds the 300 ms test there.
        requestPermissions(permissions, REQUEST_CODE_PERMISSION)
        requestPermissionsStartTime = System.currentTimeMillis()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (APermission.getInstance().verifyPermissions(grantResults)) {
                // The spread operator passes the listener a new array holding the same names.
                checkPermissionsListener?.onPermissionGranted(arrayOf(*permissions))
            } else {
                var deniedPermissions: ArrayList<String> = ArrayList()
                var shouldRationales: ArrayList<String> = ArrayList()

                for (index in permissions.indices) {
                    val permissionResult = grantResults[index]
                    val permissionName = permissions[index]
                    if (permissionResult != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissionName)
                        // After a denial, false here means the system will not show the dialog for
                        // this permission again, so the name is also collected separately.
                        if (!shouldShowRequestPermissionRationale(permissionName))
                            shouldRationales.add(permissionName)
                    }
                }

                // Example: a result arriving 120 ms after the request with one name in
                // shouldRationales sends only that name to onPermissionShouldRationale and stops;
                // at 2000 ms the same outcome falls through to onPermissionDenied with every
                // denied name.
                if (shouldRationales.isNotEmpty()) {
                    //防止快速返回的情况下，误判不会弹出的逻辑
                    if (System.currentTimeMillis() - this.requestPermissionsStartTime < 300) {
                        checkPermissionsListener?.onPermissionShouldRationale(shouldRationales.toTypedArray())
                        return
                    }
                }

                // Reached when every denied permission can still be asked again, or when the
                // result took 300 ms or longer.
                checkPermissionsListener?.onPermissionDenied(deniedPermissions.toTypedArray())
            }
        }
    }
}
