/*
 * Reads package info, process name, device identifiers and Manifest meta-data through the
 * application from ApplicationWrapper. Each public method catches failures and returns a fixed
 * fallback, such as an empty string, -1 or null, instead of throwing. Meta-data lookups ask the
 * shared appUtilInterceptor first and fall back to readMetaData when it answers null.
 * getDeviceUniqueID keeps its generated UUID in a private SharedPreferences file so the value
 * stays the same across launches.
 */
package com.wellatra.library.groups.common.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import com.wellatra.library.groups.common.ApplicationWrapper
import java.io.File
import java.util.UUID

/**
 * App 信息工具：版本、进程、设备标识、Manifest meta-data。
 * meta-data 的读取可由 [appUtilInterceptor] 接管（如插件从宿主读取），它返回 null 时读本 App 的。
 */
object AppUtils {

    /** 外部接管 meta-data 读取  */
    @JvmStatic
    var appUtilInterceptor: IAppUtilInterceptor? = null

    private const val SP_NAME = "common_app_utils"
    private const val KEY_DEVICE_UNIQUE_ID = "device_unique_id"
    /** 部分设备所有机器都返回这个 ANDROID_ID，不能作为唯一标识  */
    private const val INVALID_ANDROID_ID = "9774d56d682e549c"

    private val app: Application
        get() = ApplicationWrapper.getAInstance().application

    /** 版本名；取不到时为空串  */
    @JvmStatic
    fun getVersionName(): String {
        return try {
            // versionName is nullable in PackageInfo, so a missing name also becomes an empty
            // string.
            app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    /** 版本号；取不到时为 -1  */
    @JvmStatic
    fun getVersionCode(): Int {
        return try {
            @Suppress("DEPRECATION")
            app.packageManager.getPackageInfo(app.packageName, 0).versionCode
        } catch (e: Throwable) {
            e.printStackTrace()
            -1
        }
    }

    /** 当前进程名；依次从系统 API、运行中进程列表、/proc/self/cmdline 获取  */
    @JvmStatic
    fun getProcessName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val name = Application.getProcessName()
            if (!name.isNullOrEmpty()) return name
        }
        try {
            val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val pid = Process.myPid()
            // Matches this pid against the running processes. If the list is null or has no match,
            // nothing is returned here and the file fallback runs.
            activityManager?.runningAppProcesses?.forEach {
                if (it.pid == pid) return it.processName
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return try {
            // cmdline holds NUL-separated arguments, so trimming NULs and whitespace from both
            // ends leaves the process name; e.g. app:push followed by a NUL becomes app:push. An
            // empty result turns into null.
            File("/proc/self/cmdline").readText().trim { it <= ' ' || it == '\u0000' }.ifEmpty { null }
        } catch (e: Throwable) {
            null
        }
    }

    /** 是否运行在主进程（进程名与包名相同）  */
    @JvmStatic
    fun isMainInProcess(): Boolean {
        // A secondary process named like package:remote, or a null name, counts as not main.
        return app.packageName == getProcessName()
    }

    /** 设备 IMEI；无权限、系统不允许或取不到时为空串  */
    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getIMEI(): String {
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return ""
        }
        return try {
            val telephonyManager = app.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // Both calls can throw SecurityException on newer systems even when the permission is
            // granted. The catch turns that into an empty string.
            @Suppress("DEPRECATION")
            val imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) telephonyManager?.imei else telephonyManager?.deviceId
            imei ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * 设备唯一标识：可用的 ANDROID_ID，否则为首次生成后保存在本地的 UUID
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceUniqueID(): String {
        val androidId = try {
            Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Throwable) {
            null
        }
        if (!androidId.isNullOrEmpty() && androidId != INVALID_ANDROID_ID) {
            return androidId
        }
        val sp = app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        var uuid = sp.getString(KEY_DEVICE_UNIQUE_ID, null)
        if (uuid.isNullOrEmpty()) {
            // Removing the dashes leaves 32 hex characters. The value stays until the app's data
            // is cleared.
            uuid = UUID.randomUUID().toString().replace("-", "")
            sp.edit().putString(KEY_DEVICE_UNIQUE_ID, uuid).apply()
        }
        return uuid
    }

    /** meta-data 原值的文本；没有时为 null  */
    @JvmStatic
    fun getMetaData(key: String?): String? {
        // Any non-null interceptor answer wins; null falls through to the app's own meta-data.
        appUtilInterceptor?.getMetaData(key)?.let { return it }
        // Non-string values are returned as text, e.g. an integer meta-data 10 comes back as the
        // text 10.
        return readMetaData(key)?.toString()
    }

    /** meta-data 文本值；没有时为空串  */
    @JvmStatic
    fun getMetaDataString(key: String?): String? {
        appUtilInterceptor?.getMetaDataString(key)?.let { return it }
        return readMetaData(key)?.toString() ?: ""
    }

    /** meta-data 数值；没有或不是数值时为 -1  */
    @JvmStatic
    fun getMetaDataLong(key: String?): Long {
        appUtilInterceptor?.getMetaDataLong(key)?.let { return it }
        val value = readMetaData(key) ?: return -1
        // Numbers convert directly and text is parsed. Integer 5 gives 5, Float 3.7 gives 3, text
        // 12 gives 12, and text abc or a boolean gives -1.
        return (value as? Number)?.toLong() ?: value.toString().toLongOrNull() ?: -1
    }

    private fun readMetaData(key: String?): Any? {
        key ?: return null
        return try {
            // metaData is null when the application declares none, which reads as a missing key. A
            // null key has already returned before this lookup.
            app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData?.get(key)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /** meta-data 读取拦截：返回 null 表示不接管  */
    interface IAppUtilInterceptor {
        fun getMetaData(key: String?): String?

        fun getMetaDataString(key: String?): String?

        fun getMetaDataLong(key: String?): Long?
    }

    /**
     * Answers null everywhere, so it never takes over. Subclasses override only the lookups they
     * want to serve.
     */
    open class SimpleAppUtilInterceptor : IAppUtilInterceptor {
        override fun getMetaData(key: String?): String? {
            return null
        }

        override fun getMetaDataString(key: String?): String? {
            return null
        }

        override fun getMetaDataLong(key: String?): Long? {
            return null
        }
    }
}
