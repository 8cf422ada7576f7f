/*
 * Singleton entry point for runtime and special permission checks, and for opening system settings
 * screens. Checks use the application context. Requests and navigation go through the current top
 * activity, where PermissionActionsFactory attaches a fragment that carries out the work. Settings
 * intents are rebuilt from the app's package name on each property read.
 */
package com.wellatra.library.groups.permission2

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.support.v4.app.AppOpsManagerCompat
import android.support.v4.content.PermissionChecker
import android.support.v4.util.SimpleArrayMap

import com.tencent.shadow.core.runtime.UriConverter
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.permission2.fragment.PermissionSupportFragment

import kotlin.jvm.JvmStatic

class APermission private constructor(){
    /**
     * Minimum SDK level at which each listed permission exists; a permission missing from the map
     * counts as existing on every level.
     */
    private val MIN_SDK_PERMISSIONS: SimpleArrayMap<String, Int>

    init {
        MIN_SDK_PERMISSIONS = SimpleArrayMap()
        MIN_SDK_PERMISSIONS.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14)
        MIN_SDK_PERMISSIONS.put("android.permission.BODY_SENSORS", 20)
        MIN_SDK_PERMISSIONS.put("android.permission.READ_CALL_LOG", 16)
        MIN_SDK_PERMISSIONS.put("android.permission.READ_EXTERNAL_STORAGE", 16)
        MIN_SDK_PERMISSIONS.put("android.permission.USE_SIP", 9)
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_CALL_LOG", 16)
        MIN_SDK_PERMISSIONS.put("android.permission.SYSTEM_ALERT_WINDOW", 23)
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_SETTINGS", 23)
    }

    fun checkAndRequestSpecialPermission(
            specialPermission: SpecialPermission,
            checkRequestSpecialPermissionsListener: ICheckRequestSpecialPermissionsListener?
    ) {
        hasSelfSpecialPermissions(specialPermission)
        // The request runs against whatever activity is on top; with none, or one that is not a
        // FragmentActivity, nothing happens and the listener is never called.
        PermissionRequest(ApplicationWrapper.getAInstance().commonActivityLifecycle)
                .withSpecialPermission(specialPermission)
                .request(checkRequestSpecialPermissionsListener)
    }

    fun hasSelfSpecialPermissions(specialPermission: SpecialPermission): Boolean{
        return SpecialChecker(specialPermission).check()
    }

    fun checkAndRequestPermissions(
            permissions: Array<String>,
            checkRequestPermissionsListener: ICheckRequestPermissionsListener?
    ) {
        val permissionsGranted = ArrayList<String>()
        permissions.forEach {
            if (hasSelfPermission(it)) {
                permissionsGranted.add(it)
            }
        }

        // A second pass collects what is still missing. For example, [CAMERA, RECORD_AUDIO] with
        // CAMERA already held requests only RECORD_AUDIO.
        val permissionsRequest = ArrayList<String>()
        permissions.forEach {
            if (!hasSelfPermission(it)) {
                permissionsRequest.add(it)
            }
        }
        // Nothing is missing, so every permission is reported as granted and no request starts; an
        // empty input also ends here, with an empty array.
        if (permissionsRequest.isEmpty()) {
            checkRequestPermissionsListener?.onPermissionGranted(permissionsGranted.toTypedArray())
            return
        }
        PermissionRequest(ApplicationWrapper.getAInstance().commonActivityLifecycle)
                .withPermission(permissionsRequest.toTypedArray())
                .request(checkRequestPermissionsListener)
    }

    /**
     * Empty results count as not granted, and the first entry that is not PERMISSION_GRANTED
     * returns false at once.
     */
    fun verifyPermissions(grantResults: IntArray): Boolean {
        if (grantResults.isEmpty()) {
            return false
        }
        grantResults.forEach {
            if (it != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * For example, READ_CALL_LOG maps to 16, so on SDK 15 it counts as absent and the checks below
     * skip it.
     */
    private fun permissionExists(permission: String): Boolean {
        val minVersion = MIN_SDK_PERMISSIONS.get(permission)
        return minVersion == null || Build.VERSION.SDK_INT >= minVersion
    }

    /**
     * Permissions that do not exist on this SDK level pass automatically, and an empty argument
     * list returns true.
     */
    fun hasSelfPermissions(vararg permissions: String): Boolean {
        permissions.forEach {
            if (permissionExists(it) && !hasSelfPermission(it)) {
                return false
            }
        }
        return true
    }

    /**
     * Returns, in input order, the permissions that exist on this SDK level but are not held; an
     * empty list means nothing is missing.
     */
    fun hasSelfPermissionsV2(vararg permissions: String): List<String> {
        val permissionsUnauthorized = ArrayList<String>()
        permissions.forEach {
            if (permissionExists(it) && hasSelfPermission(it).not()) {
                permissionsUnauthorized.add(it)
            }
        }
        return permissionsUnauthorized
    }

    /**
     * Any exception from the check is printed and counted as not granted.
     */
    private fun hasSelfPermission(permission: String): Boolean {
        val application = ApplicationWrapper.getAInstance().application
        try {
            return PermissionChecker.checkSelfPermission(application, permission) == PermissionChecker.PERMISSION_GRANTED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Both the app-op must be allowed and the permission granted; a permission with no app-op
     * returns true without any check.
     */
    private fun hasSelfPermissionForXiaomi(permission: String): Boolean {
        val application = ApplicationWrapper.getAInstance().application
        val op = AppOpsManagerCompat.permissionToOp(permission)
        op?.let {
            if (AppOpsManagerCompat.noteOp(
                            application,
                            op,
                            Process.myUid(),
                            application.packageName
                    ) != AppOpsManagerCompat.MODE_ALLOWED
                    || PermissionChecker.checkSelfPermission(application, permission) != PermissionChecker.PERMISSION_GRANTED
            ) {
                return false
            }
        }

        return true
    }

    /**
     * 跳转到应用详情页
     */
    fun goToAppDetail() {
        // Starts from the application context, which depends on the FLAG_ACTIVITY_NEW_TASK that
        // appManageIntent sets.
        try {
            ApplicationWrapper.getAInstance().application.startActivity(appManageIntent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Prefers the top activity's permission fragment, so the listener can hear about the return. A
     * non-fragment activity starts the settings screen itself for a result, and the listener is
     * not called then.
     */
    fun goToAppDetail2(
            systemAppDetailListener: ISystemAppDetailListener?
    ) {
        try {
            ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()?.let {
                val permissionActions = PermissionActionsFactory.create(it)
                if (permissionActions == null) {
                    it.startActivityForResult(appManageIntent, PermissionSupportFragment.REQUEST_CODE_APP_DETAIL_PERMISSION)
                } else {
                    permissionActions.goToAppDetail(systemAppDetailListener)
                }

            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * If building the package-specific details intent throws, it falls back to the list of all
     * applications.
     */
    internal val appManageIntent: Intent
        get() {
            var intent: Intent
            try {
                intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data =
                        Uri.fromParts(
                                "package",
                                ApplicationWrapper.getAInstance().application.packageName,
                                null
                        )
            } catch (e: Throwable) {
                intent = Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS)
            }
            // Assigning flags replaces any set before; NEW_TASK lets the intent start from a
            // non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

    /**
     * 跳转到悬浮窗权限设置页
     */
    fun goToDrawOverPermission() {
        try {
            ApplicationWrapper.getAInstance().application.startActivity(drawOverPermissionIntent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Follows the same routing as goToAppDetail2, but for the overlay screen; the result returns
     * under the same request code used for app details.
     */
    fun goToDrawOverPermission2(
            systemAppDetailListener: ISystemAppDetailListener?
    ) {
        try {
            ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()?.let {
                val permissionActions = PermissionActionsFactory.create(it)
                if (permissionActions == null) {
                    it.startActivityForResult(drawOverPermissionIntent, PermissionSupportFragment.REQUEST_CODE_APP_DETAIL_PERMISSION)
                } else {
                    permissionActions.goToDrawOverPermission(systemAppDetailListener)
                }

            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    internal val drawOverPermissionIntent: Intent
        get() {
            val packageUri = UriConverter.parse("package:" + ApplicationWrapper.getAInstance().application.packageName)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri)
            } else {
                appManageIntent
            }
        }

    /**
     * Null below O, which has no per-app unknown-sources settings action, so callers must handle
     * null.
     */
    internal val installPermissionIntent: Intent?
        get() {
            val packageUri = UriConverter.parse("package:" + ApplicationWrapper.getAInstance().application.packageName)
            var intent: Intent? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
            }
            return intent
        }

    /**
     * The instance is built when Singleton is first initialized, which is on the first getInstance
     * call.
     */
    private object Singleton {
        fun getInstance(): APermission = aPermission
        val aPermission = APermission()

    }

    companion object {
        @JvmStatic
        fun getInstance(): APermission = Singleton.getInstance()
    }
}
