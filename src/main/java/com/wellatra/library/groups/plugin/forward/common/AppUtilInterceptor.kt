/*
 * Forwards metadata lookups to static methods of an AppUtils class that is loaded by reflection.
 * Each public getter goes through invokeString or invokeLong, which first call findAppUtilsCls to
 * load the class, then findMethod to resolve the method by name and parameter types, and then
 * invoke it with a null receiver. The loaded class is kept in appUtilsCls and reused by later
 * calls. A failure at any step is printed and turned into null for strings or -1 for longs, so no
 * exception reaches the caller.
 */
package com.wellatra.library.groups.plugin.forward.common

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.AppUtils
import com.wellatra.library.groups.common.util.L
import java.lang.reflect.Method
import java.util.HashMap

class AppUtilInterceptor : AppUtils.SimpleAppUtilInterceptor() {

    private var appUtilsCls: Class<*>? = null
    private val cacheMethodMap = HashMap<String, Method>()

    /**
     * The result is never null: a missing method or a value that cannot be parsed comes back as
     * -1.
     */
    override fun getMetaDataLong(key: String?): Long? {
        return getMetaDataLongValue(key)
    }

    override fun getMetaData(key: String?): String? {
        return invokeString("getMetaData", arrayOf(key), String::class.java)
    }

    override fun getMetaDataString(key: String?): String? {
        return invokeString("getMetaDataString", arrayOf(key), String::class.java)
    }

    fun getMetaDataLongValue(key: String?): Long {
        return invokeLong("getMetaDataLong", arrayOf(key), String::class.java)
    }

    /**
     * The class is loaded only while appUtilsCls is null, so a load that fails is tried again on
     * the next call.
     */
    private fun findAppUtilsCls() {
        try {
            if (appUtilsCls == null) {
                val apkBaseContext = ApplicationWrapper.getAInstance().application.baseContext
                // The class is resolved through the application's base context class loader, so
                // which AppUtils is found depends on that loader, not on the loader of this
                // interceptor.
                appUtilsCls = apkBaseContext.classLoader.loadClass("com.wellatra.library.groups.common.util.AppUtils")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * If appUtilsCls is still null, the safe call yields null. A NoSuchMethodException is printed
     * and also yields null.
     */
    private fun findMethod(methodName: String, vararg paramCls: Class<*>?): Method? {
        var method = cacheMethodMap[methodName]
        if (method == null) {
            try {
                method = appUtilsCls?.getDeclaredMethod(methodName, *paramCls)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return method
    }

    /**
     * The null receiver means the target must be static. A null return value gives null, and any
     * other value is turned into its toString text.
     */
    private fun invokeString(methodName: String, paramValues: Array<Any?>, vararg paramCls: Class<*>?): String? {
        findAppUtilsCls()
        val method = findMethod(methodName, *paramCls) ?: return null
        return try {
            // Calls with an empty paramValues array invoke the method with no arguments.
            val obj = if (paramValues.isEmpty()) {
                method.invoke(null)
            } else {
                method.invoke(null, *paramValues)
            }
            val result = obj?.toString()
            L.v("AppUtilInterceptor", "invokeString AppUtils.$methodName===$obj")
            result
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    private fun invokeLong(methodName: String, paramValues: Array<Any?>, vararg paramCls: Class<*>?): Long {
        findAppUtilsCls()
        val method = findMethod(methodName, *paramCls) ?: return -1
        return try {
            val obj = if (paramValues.isEmpty()) {
                method.invoke(null)
            } else {
                method.invoke(null, *paramValues)
            }
            // A returned 42 becomes "42" and then 42. A return of "abc" or null becomes -1, which
            // cannot be told apart from a real -1.
            val result = obj?.toString()?.toLongOrNull() ?: -1
            L.v("AppUtilInterceptor", "invokeLong AppUtils.$methodName===$obj")
            result
        } catch (e: Throwable) {
            e.printStackTrace()
            -1
        }
    }
}
