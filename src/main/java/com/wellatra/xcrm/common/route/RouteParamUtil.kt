/*
 * Turns a JSON string into a WJSONObject or a typed object using WJSON. The string is given
 * directly or read from the "param" extra of an Intent or Bundle. Every function returns null for
 * a null source or any Throwable thrown while parsing. The Intent and Bundle versions also return
 * null for a missing or empty param.
 */
package com.wellatra.xcrm.common.route

import android.content.Intent
import android.os.Bundle
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.library.groups.wjson.WTypeReference

object RouteParamUtil {

    @JvmStatic
    fun parseWJSONObject(paramStr: String?): WJSONObject? =
        try {
            paramStr?.let { WJSON.parseWJSONObject(it) }
        } catch (ignored: Throwable) {
            // Parse failures are dropped silently here, while the parseRouteParam overloads print
            // the stack trace first.
            null
        }

    @JvmStatic
    fun <T> parseRouteParam(paramStr: String?, cls: Class<T>): T? {
        try {
            // An empty string is not filtered out here, so what happens with "" is decided by
            // WJSON.parseObject.
            paramStr?.let { return WJSON.parseObject(it, cls) }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun <T> parseRouteParam(intent: Intent?, cls: Class<T>): T? {
        try {
            // Returning from inside the inline lambdas exits the function with the parsed value.
            // An absent extra or "" falls through to the final null.
            intent?.let { it.getStringExtra("param")?.let { p -> if (p.isNotEmpty()) return WJSON.parseObject(p, cls) } }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun <T> parseRouteParam(intent: Intent?, wTypeReference: WTypeReference<T>): T? {
        try {
            intent?.let {
                it.getStringExtra("param")?.let { p ->
                    if (p.isNotEmpty()) return WJSON.parseObject(p, wTypeReference)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun <T> parseRouteParam(bundle: Bundle?, cls: Class<T>): T? {
        try {
            // Reads the same "param" key as the Intent overloads.
            bundle?.let { it.getString("param")?.let { p -> if (p.isNotEmpty()) return WJSON.parseObject(p, cls) } }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun <T> parseRouteParam(bundle: Bundle?, wTypeReference: WTypeReference<T>): T? {
        try {
            bundle?.let { it.getString("param")?.let { p -> if (p.isNotEmpty()) return WJSON.parseObject(p, wTypeReference) } }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }
}
