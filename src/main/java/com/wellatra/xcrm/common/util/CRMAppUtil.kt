/*
 * Brings the app back to the foreground when it is in the background by starting its own launcher
 * activity. getAwakeAppIntent builds that launch intent with a JSON "param" extra marking the
 * scene. tryAwakeApp adds the new-task flag and starts the intent from the right application
 * context. Any error is swallowed and printed only in debug builds.
 */
package com.wellatra.xcrm.common.util

import android.content.Intent
import android.content.pm.PackageManager

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.plugin.prepare.PluginUtil
import com.wellatra.library.groups.plugin.prepare.PrepareContext
import com.wellatra.library.groups.wjson.WJSON

object CRMAppUtil {

    /**
     * Desc: app处于后台时，通过启动页Intent将app唤醒到前台
     */
    fun tryAwakeApp() {
        // Returns at once while the app is in the foreground, so a visible app is never
        // relaunched.
        if (!ApplicationWrapper.getAInstance().commonActivityLifecycle.isAppBackground()) return

        try {
            val awakeAppIntent = getAwakeAppIntent()
            awakeAppIntent?.apply {
                // Starting an activity from an application context rather than an Activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // In plugin mode the real host application context is used; otherwise the
                // wrapper's application is used.
                val app = if (PluginUtil.isPluginMode()) {
                    PrepareContext.getRealApplicationContext()
                } else {
                    ApplicationWrapper.getAInstance().application
                }
                app?.startActivity(awakeAppIntent)
            }
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
        }
    }

    fun getAwakeAppIntent(): Intent? {
        val mApplication = ApplicationWrapper.getAInstance().application
        val mPackageManager: PackageManager = mApplication.packageManager
        val mPackageName: String = mApplication.packageName
        // getLaunchIntentForPackage returns null when the package has no launcher activity;
        // tryAwakeApp then does nothing.
        val launchIntent = mPackageManager.getLaunchIntentForPackage(mPackageName)
        launchIntent?.let {
            val extra = hashMapOf<String, String>()
            extra["scene"] = "awake_app"
            // The extra holds the one-entry map scene=awake_app serialized to a JSON string.
            it.putExtra("param", WJSON.toJSONString(extra))
        }
        return launchIntent
    }

}
