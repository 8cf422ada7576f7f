/*
 * Works out which vendor Android ROM the device runs and which version, and keeps the answer in
 * one shared RomBean for later calls. getRom checks vendor markers in a fixed order (MIUI, EMUI,
 * Flyme, ColorOS, Funtouch) and stops at the first match; if none match, it falls back to the
 * build brand. Each marker is read through getSystemProperty, which tries a getprop shell command,
 * then the system build.prop file, then reflection on SystemProperties, and returns the first
 * non-empty value.
 */
package com.wellatra.library.groups.common.util

import android.os.Build
import android.os.Environment
import android.text.TextUtils

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.util.Properties

import kotlin.jvm.JvmStatic

object RomUtil {

    /**
     * 华为
     */
    @JvmField
    var SYS_EMUI = "emui"

    /**
     * 小米
     */
    @JvmField
    var SYS_MIUI = "miui"

    /**
     * 魅族
     */
    @JvmField
    var SYS_FLYME = "flyme"

    /**
     * OPPO
     */
    @JvmField
    var SYS_COLOROS = "colorOs"

    /**
     * vivo
     */
    @JvmField
    var SYS_FUNTOUCH = "Funtouch"

    /**
     * 三星
     */
    @JvmField
    var SYS_SAMSUNG = "samsung"

    /**
     * System property keys used as vendor markers. A vendor check counts any non-empty value as a
     * match.
     */
    private var KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
    private var KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
    private var KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"
    private var KEY_MIUI_VERSION_INCREMENTAL = "ro.build.version.incremental"
    private var KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level"
    private var KEY_EMUI_VERSION = "ro.build.version.emui"
    private var KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion"
    private var KEY_OPPO_NAME = "ro.rom.different.version"
    private var KEY_OPPO_VERSION = "ro.build.version.opporom"
    private var KEY_VIVO_NAME = "ro.vivo.os.name"
    private var KEY_VIVO_VERSION = "ro.vivo.os.version"

    /**
     * Holds the first getRom result. Once it is set, later calls return it without reading any
     * properties again.
     */
    private var bean: RomBean? = null

    class RomBean {
        var romName: String? = null
        var romVersion: String? = null
    }

    @JvmStatic
    fun getRom(): RomBean {
        if (bean != null) return bean as RomBean
        bean = RomBean()
        //miui
        if (!TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_CODE)) || !TextUtils.isEmpty(
                getSystemProperty(KEY_MIUI_VERSION_NAME)
            ) ||
            !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_INTERNAL_STORAGE))
        ) {
            bean!!.romName = SYS_MIUI
            bean!!.romVersion = getSystemProperty(KEY_MIUI_VERSION_INCREMENTAL)
            return bean as RomBean
        }
        //emui
        if (!TextUtils.isEmpty(getSystemProperty(KEY_EMUI_API_LEVEL)) || !TextUtils.isEmpty(
                getSystemProperty(KEY_EMUI_VERSION)
            ) ||
            !TextUtils.isEmpty(getSystemProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION))
        ) {
            bean!!.romName = SYS_EMUI
            val emuiVersion = getSystemProperty(KEY_EMUI_VERSION)
            // Keeps the part after the first underscore. For example, "EmotionUI_9.1.0" gives
            // "9.1.0". A value with no underscore, including an empty one, is kept whole.
            val split = emuiVersion.split("_")
            if (split.size > 1) {
                bean!!.romVersion = split[1]
            } else {
                bean!!.romVersion = emuiVersion
            }
            return bean as RomBean
        }
        //flyme
        if (Build.DISPLAY.lowercase().contains("flyme")) {
            bean!!.romName = SYS_FLYME
            bean!!.romVersion = Build.DISPLAY
            return bean as RomBean
        }
        //oppo
        if (!TextUtils.isEmpty(getSystemProperty(KEY_OPPO_NAME))
            && getSystemProperty(KEY_OPPO_NAME).lowercase().contains("coloros")
        ) {
            bean!!.romName = SYS_COLOROS
            bean!!.romVersion = getSystemProperty(KEY_OPPO_VERSION)
            return bean as RomBean
        }
        //vivo
        if (!TextUtils.isEmpty(getSystemProperty(KEY_VIVO_NAME))) {
            bean!!.romName = SYS_FUNTOUCH
            bean!!.romVersion = getSystemProperty(KEY_VIVO_VERSION)
            return bean as RomBean
        } else {
            //system
            bean!!.romName = Build.BRAND
            if (SYS_SAMSUNG.equals(Build.BRAND, true)) {
                bean!!.romVersion = getSystemProperty("ro.build.changelist")
            }
            return bean as RomBean
        }
    }

    @JvmStatic
    private fun getSystemProperty(name: String): String {
        //通过命令行获取
        var props = getSystemPropertyByShell(name)
        // An empty result from one source moves on to the next. On API 28 and above, two empty
        // results end the search with "".
        if (!TextUtils.isEmpty(props)) {
            return props
        }
        //通过 Properties 获取
        props = getSystemPropertyByStream(name)
        if (!TextUtils.isEmpty(props)) {
            return props
        }
        //通过反射获取，支持 9.0 以前的版本
        return if (Build.VERSION.SDK_INT < 28) {
            getSystemPropertyByReflect(name)
        } else props
    }

    @JvmStatic
    private fun getSystemPropertyByShell(propName: String): String {
        var input: BufferedReader? = null
        try {
            // getprop prints the value on a single line, so only the first line is read. No output
            // gives "" through the elvis branch, and any exception also gives "".
            val p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            val line: String = input?.readLine() ?: return ""
            return line
        } catch (ex: Exception) {
            return ""
        } finally {
            if (input != null) {
                try {
                    // Errors while closing are ignored, so they cannot replace the value already
                    // being returned.
                    input!!.close()
                } catch (e: IOException) {
                }

            }
        }
    }

    @JvmStatic
    private fun getSystemPropertyByStream(key: String): String {
        var prop = ""
        try {
            val prop1 = Properties()
            // Parses build.prop in the system root directory. A missing key or an unreadable file
            // gives "".
            val stream: FileInputStream = FileInputStream(
                File(
                    Environment.getRootDirectory(), "build.prop"
                )
            )
            prop1.load(stream)
            prop = prop1.getProperty(key, "")
            return prop
        } catch (e: Exception) {
            return prop
        }
    }

    @JvmStatic
    private fun getSystemPropertyByReflect(key: String): String {
        var prop = ""
        try {
            // SystemProperties.get(key, default) is a static method, so the receiver passed to
            // invoke is ignored. Any failure to find or call it leaves prop as "".
            val spCls: Class<*> = Class.forName("android.os.SystemProperties")
            val getMethod: Method? =
                spCls.getMethod("get", String::class.java, String::class.java)
            prop = getMethod!!.invoke(spCls, key, "") as String
        } catch (e: Exception) {
        }
        return prop
    }
}
