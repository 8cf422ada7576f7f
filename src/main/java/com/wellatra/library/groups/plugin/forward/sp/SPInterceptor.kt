/*
 * Forwards shared-preference reads and writes to a remote ISPAidl binder obtained from a content
 * provider. Every store and get first calls initPluginProvider, which fetches the binder and
 * caches it in mainSPAidl whenever that field is null. If a remote call throws, release clears the
 * field so the next call fetches again. Writes are dropped silently when no binder is available,
 * and reads fall back to defValue.
 */
package com.wellatra.library.groups.plugin.forward.sp

import com.tencent.shadow.core.runtime.UriConverter
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.plugin.callback.ISPAidl

/**
 * 公共/插件通信。SP 读写转发到主进程的 provider
 */
class SPInterceptor : BaseSP.SimpleSPInterceptor() {
    private var mainSPAidl: ISPAidl? = null

    override fun store(key: String?, value: Long?) {
        initPluginProvider()
        try {
            // A null Long is sent as -1.
            mainSPAidl?.storeLong(key, value ?: -1)
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            release()
        }
    }

    override fun store(key: String?, value: Int) {
        initPluginProvider()
        try {
            mainSPAidl?.storeInt(key, value)
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            release()
        }
    }

    override fun store(key: String?, value: Boolean) {
        initPluginProvider()
        try {
            mainSPAidl?.storeBool(key, value)
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            release()
        }
    }

    override fun store(key: String?, value: String?) {
        initPluginProvider()
        try {
            mainSPAidl?.storeStr(key, value)
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            release()
        }
    }

    override fun getString(key: String?, defValue: String?): String? {
        initPluginProvider()
        return try {
            val aidl = mainSPAidl
            // Without a binder the caller's default is returned and no remote call is made.
            if (aidl != null) aidl.getString(key, defValue) else defValue
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            release()
            // Any failure in the remote call yields defValue instead of throwing to the caller.
            defValue
        }
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        initPluginProvider()
        return try {
            mainSPAidl?.getBoolean(key, defValue) ?: defValue
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            release()
            defValue
        }
    }

    override fun getLong(key: String?, defValue: Long): Long? {
        initPluginProvider()
        return try {
            // getLong is declared nullable, but every path here yields a Long: the remote value,
            // or defValue when the binder is missing or the call throws.
            mainSPAidl?.getLong(key, defValue) ?: defValue
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            release()
            defValue
        }
    }

    override fun getInt(key: String?, defValue: Int): Int {
        initPluginProvider()
        return try {
            mainSPAidl?.getInt(key, defValue) ?: defValue
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            release()
            defValue
        }
    }

    private fun initPluginProvider() {
        if (mainSPAidl == null) {
            try {
                val shadowApplication = ApplicationWrapper.getAInstance().application
                val uri = UriConverter.parse("content://" + shadowApplication.getPackageName() + ".pluginsdk.main.sp.provider")
                // The cursor's extras carry the binder under the key binder, and the cursor is
                // closed once they are read.
                val bundle = shadowApplication.getContentResolver().query(uri, null, null, null, null)?.run {
                    val ret = extras
                    close()
                    ret
                }
                val binder = bundle?.getBinder("binder")
                // A missing binder leaves mainSPAidl null, so every later call retries the query.
                mainSPAidl = ISPAidl.Stub.asInterface(binder)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun release() {
        mainSPAidl = null
    }
}
