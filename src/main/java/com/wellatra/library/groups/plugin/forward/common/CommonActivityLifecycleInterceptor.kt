/*
 * Answers activity-count queries by asking another process through a binder. initPluginProvider
 * queries a content provider whose authority is built from the package name, takes the binder from
 * the cursor extras and wraps it as ICommonActivityLifecycleAidl. That stub is kept in
 * mainCommonAidl and reused until a remote call throws; release then clears it, so the next query
 * connects again. When no binder is available or a call fails, both counts report 0.
 */
package com.wellatra.library.groups.plugin.forward.common

import android.os.IBinder
import com.tencent.shadow.core.runtime.UriConverter
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.CommonActivityLifecycle
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl

open class CommonActivityLifecycleInterceptor : CommonActivityLifecycle.ICommonActivityLifecycleInterceptor {

    private var mainCommonAidl: ICommonActivityLifecycleAidl? = null

    override fun aliveActivityCount(): Int? {
        initPluginProvider()
        return try {
            // A null stub, meaning no binder was obtained, reports 0 without any remote call.
            mainCommonAidl?.aliveActivityCount() ?: 0
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            // Clearing the stub makes the next count call query the provider again for a new
            // binder.
            release()
            0
        }
    }

    override fun activeActivityCount(): Int? {
        initPluginProvider()
        return try {
            mainCommonAidl?.activeActivityCount() ?: 0
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            release()
            0
        }
    }

    private fun initPluginProvider() {
        if (mainCommonAidl == null) {
            try {
                val application = ApplicationWrapper.getAInstance().application
                val uri = UriConverter.parse("content://${application.packageName}.pluginsdk.main.common.provider")
                // A null cursor or missing extras leave iBinder null. The generated asInterface
                // then returns null, so the connection is tried again on the next call.
                val query = application.contentResolver.query(uri, null, null, null, null)
                val iBinder: IBinder? = query?.extras?.getBinder("binder")
                mainCommonAidl = ICommonActivityLifecycleAidl.Stub.asInterface(iBinder)
                query?.close()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun release() {
        mainCommonAidl = null
    }
}
