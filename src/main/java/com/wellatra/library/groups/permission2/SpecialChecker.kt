/*
 * Answers whether the app currently holds one of three special permissions that ordinary runtime
 * permission checks do not cover. check() chooses a per-permission method from the enum value.
 * Each method reads the application from ApplicationWrapper and asks the matching system API. On
 * Android versions older than that API, the answer is treated as granted.
 */
package com.wellatra.library.groups.permission2

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import com.wellatra.library.groups.common.ApplicationWrapper

internal class SpecialChecker(var specialPermission: SpecialPermission) {

    /**
     * Evaluated fresh on every call, so reassigning specialPermission redirects later checks.
     */
    fun check(): Boolean =
            when (specialPermission) {
                SpecialPermission.SYSTEM_ALERT -> checkSystemAlert()
                SpecialPermission.NOTIFICATION -> checkNotification()
                SpecialPermission.UNKNOWN_APP_SOURCES -> checkUnknownSource()
            }

    /**
     * 检测通知栏权限
     */
    private fun checkNotification(): Boolean {
        val application = ApplicationWrapper.getAInstance().application
        return NotificationManagerCompat.from(application).areNotificationsEnabled()
    }


    /**
     * 检测悬浮窗权限
     */
    private fun checkSystemAlert(): Boolean {
        val application = ApplicationWrapper.getAInstance().application
        // Android 6.0 and later have a public overlay query, versions 4.4 to 5.1 fall back to the
        // app-op check, and older versions return true.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(application)
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
            checkOp(24)
        } else {
            true
        }
    }

    private fun checkUnknownSource(): Boolean {
        val application = ApplicationWrapper.getAInstance().application
        // canRequestPackageInstalls exists from Android 8.0; before that the result is always
        // true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.packageManager.canRequestPackageInstalls()
        } else {
            true
        }
    }

    /**
     * Returns false only when the hidden AppOpsManager.checkOp returns an Int other than
     * MODE_ALLOWED; a non-Int result or any thrown error counts as granted.
     */
    private fun checkOp(op: Int): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true
        }
        val application = ApplicationWrapper.getAInstance().application
        try {
            val manager = application
                    .getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // checkOp(int, int, String) 为隐藏方法，需通过反射调用
            val method = AppOpsManager::class.java.getDeclaredMethod("checkOp", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
            // Asks for the op's mode for the calling uid under this package's name.
            val property = method.invoke(manager, op, Binder.getCallingUid(), application.packageName)
            if (property is Int) {
                return property == AppOpsManager.MODE_ALLOWED
            }
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
            return true
        }

    }

}
