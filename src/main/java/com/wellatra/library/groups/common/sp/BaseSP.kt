/*
 * Every read and write first checks the companion ispInterceptor. When it is set, the call is
 * handed to it and returns; otherwise the call goes to this app's own SharedPreferences file.
 * Because the interceptor lives in the companion, setting or clearing it switches every BaseSP
 * instance at once, and the choice is made per call rather than per instance.
 */
package com.wellatra.library.groups.common.sp

import android.content.Context
import android.content.SharedPreferences
import com.wellatra.library.groups.common.ApplicationWrapper

/**
 * 键值存储。设置了 [ispInterceptor] 时读写都交给它（如插件转发到主进程）；
 * 否则存在本 App 的 SharedPreferences 中。
 */
class BaseSP {

    /**
     * Opened on the first call that finds no interceptor, so ApplicationWrapper's application must
     * be available by then.
     */
    private val sp: SharedPreferences by lazy {
        ApplicationWrapper.getAInstance().application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    fun store(key: String, value: String?) {
        // The return inside let leaves store itself, so the local write below never runs while an
        // interceptor is set.
        ispInterceptor?.let {
            it.store(key, value)
            return
        }
        sp.edit().putString(key, value).apply()
    }

    fun store(key: String, value: Long) {
        ispInterceptor?.let {
            it.store(key, value)
            return
        }
        sp.edit().putLong(key, value).apply()
    }

    fun getString(key: String, defValue: String? = null): String? {
        ispInterceptor?.let {
            // The interceptor's getString may return null even when a default was passed, so the
            // default is restored here.
            return it.getString(key, defValue) ?: defValue
        }
        return sp.getString(key, defValue)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        ispInterceptor?.let {
            return it.getBoolean(key, defValue)
        }
        return sp.getBoolean(key, defValue)
    }

    fun getLong(key: String, defValue: Long): Long {
        ispInterceptor?.let {
            return it.getLong(key, defValue) ?: defValue
        }
        return sp.getLong(key, defValue)
    }

    /** 删除一个键；经拦截器时以写入 null 删除（与 SharedPreferences 写 null 的含义相同）  */
    fun remove(key: String) {
        ispInterceptor?.let {
            // The cast picks the String? overload. A bare null would also fit store(String?,
            // Long?) and would not compile.
            it.store(key, null as String?)
            return
        }
        sp.edit().remove(key).apply()
    }

    /** 存储拦截  */
    interface ISPInterceptor {
        fun store(key: String?, value: String?)
        fun store(key: String?, value: Int)
        fun store(key: String?, value: Long?)
        fun store(key: String?, value: Boolean)
        fun getString(key: String?, defValue: String?): String?
        fun getInt(key: String?, defValue: Int): Int
        /**
         * Null means no value, and BaseSP.getLong then falls back to defValue.
         */
        fun getLong(key: String?, defValue: Long): Long?
        fun getBoolean(key: String?, defValue: Boolean): Boolean
    }

    /** 空实现：写入不保存，读取返回默认值；子类按需覆写  */
    open class SimpleSPInterceptor : ISPInterceptor {
        override fun store(key: String?, value: String?) {
        }

        override fun store(key: String?, value: Int) {
        }

        override fun store(key: String?, value: Long?) {
        }

        override fun store(key: String?, value: Boolean) {
        }

        override fun getString(key: String?, defValue: String?): String? {
            return defValue
        }

        override fun getInt(key: String?, defValue: Int): Int {
            return defValue
        }

        override fun getLong(key: String?, defValue: Long): Long? {
            return defValue
        }

        override fun getBoolean(key: String?, defValue: Boolean): Boolean {
            return defValue
        }
    }

    companion object {
        private const val SP_NAME = "common_base_sp"

        /** 外部接管读写  */
        @JvmStatic
        var ispInterceptor: ISPInterceptor? = null
    }
}
