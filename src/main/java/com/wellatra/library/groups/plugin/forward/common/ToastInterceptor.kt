/*
 * Intercepts toast requests and always returns true from onToastBefore. When no top activity
 * context is known and notifications are off, the message is sent through an IToastAidl binder
 * obtained from a content provider. Otherwise ToastUtil.showCenter is called by reflection on the
 * class loaded from the base context class loader. The binder stub is kept in mainToastAidl until
 * a remote call throws, and release clears it so the next toast connects again. All failures are
 * printed or swallowed, so a toast can be dropped silently.
 */
package com.wellatra.library.groups.plugin.forward.common

import android.content.Context
import android.os.IBinder
import android.support.v4.app.NotificationManagerCompat
import com.tencent.shadow.core.runtime.UriConverter
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.plugin.callback.IToastAidl
import com.wellatra.library.groups.uis.toast.ToastUtil
import java.lang.reflect.Method
import java.util.HashMap

class ToastInterceptor : ToastUtil.OnToastInterceptor {

    private var mainToastAidl: IToastAidl? = null
    private var toastUtilCls: Class<*>? = null
    private val cacheMethodMap = HashMap<String, Method>()

    override fun onToastBefore(context: Context?, message: String?, duration: Int, gravity: Int): Boolean {
        // 不在前台且通知权限关闭时交由主进程弹出，否则直接弹出
        L.v("ToastInterceptor", "onToastBefore====>")
        // Both conditions are needed. With a non-null topContext the toast is shown locally even
        // when notifications are disabled.
        if (ApplicationWrapper.getAInstance().commonActivityLifecycle.topContext == null && !isNotificationEnabled()) {
            initPluginProvider()
            try {
                // If the provider gave no binder, mainToastAidl is null and the message is dropped
                // without an error.
                mainToastAidl?.showToast(message)
            } catch (e: Throwable) {
                if (L.isIsDebug()) {
                    e.printStackTrace()
                }
                // After clearing the stub, the next toast on this path queries the provider again.
                release()
            }
        } else {
            // Only the message is passed on. The duration and gravity arguments are not used on
            // either path.
            invoke("showCenter", arrayOf(message), String::class.java)
        }
        // 不往下走
        return true
    }

    override fun onToastHookLog(method: Method?) {
    }

    /**
     * A failed check counts as disabled, which sends the toast to the binder path when there is
     * also no top context.
     */
    private fun isNotificationEnabled(): Boolean {
        return try {
            NotificationManagerCompat.from(ApplicationWrapper.getAInstance().application).areNotificationsEnabled()
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            false
        }
    }

    /**
     * The provider authority differs from the activity-lifecycle provider only in the "toast"
     * segment. The cursor is closed after its binder has been read.
     */
    private fun initPluginProvider() {
        if (mainToastAidl == null) {
            try {
                val application = ApplicationWrapper.getAInstance().application
                val uri = UriConverter.parse("content://${application.packageName}.pluginsdk.main.toast.provider")
                val query = application.contentResolver.query(uri, null, null, null, null)
                val iBinder: IBinder? = query?.extras?.getBinder("binder")
                mainToastAidl = IToastAidl.Stub.asInterface(iBinder)
                query?.close()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The class is loaded only while toastUtilCls is null, so a failed load is retried on the next
     * toast.
     */
    private fun findToastUtilCls() {
        try {
            if (toastUtilCls == null) {
                val apkBaseContext = ApplicationWrapper.getAInstance().application.baseContext
                toastUtilCls = apkBaseContext.classLoader.loadClass("com.wellatra.library.groups.uis.toast.ToastUtil")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * If toastUtilCls is null, the safe call yields null and invoke returns without doing
     * anything.
     */
    private fun findMethod(methodName: String, vararg paramCls: Class<*>?): Method? {
        var method = cacheMethodMap[methodName]
        if (method == null) {
            try {
                method = toastUtilCls?.getDeclaredMethod(methodName, *paramCls)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return method
    }

    /**
     * Returns nothing. Both the method lookup and the static call swallow their failures, so the
     * caller cannot tell whether the toast was shown.
     */
    private fun invoke(methodName: String, paramValues: Array<Any?>, vararg paramCls: Class<*>?) {
        findToastUtilCls()
        val method = findMethod(methodName, *paramCls) ?: return
        try {
            if (paramValues.isEmpty()) {
                method.invoke(null)
            } else {
                method.invoke(null, *paramValues)
            }
            L.v("ToastInterceptor", "invoke ToastUtil.$methodName")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun release() {
        mainToastAidl = null
    }
}
