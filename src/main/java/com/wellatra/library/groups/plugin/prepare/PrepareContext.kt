/*
 * Decides whether a callback can run at once or must wait for PrepareActivity, and resolves the
 * host and top contexts when running as a plugin. prepare and prepareAc choose the route. The
 * deferred route puts the callback into PrepareActivity.BLOCK_MAP under a random key and starts
 * that activity with the key. Outside plugin mode the context helpers return their input
 * unchanged. Otherwise they use reflection to read the ShadowApplication's host field, or the
 * lifecycle tracker seen by the base context's class loader.
 */
package com.wellatra.library.groups.plugin.prepare

import android.content.Context
import android.content.Intent
import android.support.v4.app.ActivityOptionsCompat

import com.tencent.shadow.core.runtime.ShadowApplication
import com.tencent.shadow.core.runtime.ShadowContext
import com.wellatra.library.groups.common.ApplicationWrapper

import java.util.UUID

object PrepareContext {

    /**
     * Filled on the first call to the no-argument getter and returned unchanged afterwards.
     */
    private var realApplicationContext: Context? = null

    fun getRealApplicationContext(): Context? {
        if (realApplicationContext == null) {
            realApplicationContext = getRealApplicationContext(ApplicationWrapper.getAInstance().application)
        }
        return realApplicationContext
    }

    internal fun getRealApplicationContext(app: ShadowApplication): Context {
        if (!PluginUtil.isPluginMode()) {
            return app
        }

        // Loads ShadowApplication by name through this object's own class loader before reading
        // mHostApplication. Any failure, or a value that is not a Context, falls back to app.
        val hostLoader = PrepareContext::class.java.classLoader
        hostLoader?.run {
            try {
                val hostClass = this.loadClass("com.tencent.shadow.core.runtime.ShadowApplication")
                val mHostApplication = hostClass.getDeclaredField("mHostApplication")
                mHostApplication.isAccessible = true
                val ctx = mHostApplication.get(app) as? Context
                return ctx ?: app
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return app
    }

    fun prepare(force: Boolean = false, block: () -> Unit) {
        if (!PluginUtil.isPluginMode()) {
            block.invoke();
            return
        }
        // Example: in plugin mode with force false and isMainInProcess true, the block runs at
        // once on the caller's thread. With force true, or outside the main process, it goes to
        // prepareAc.
        if (force || !PluginUtil.isMainInProcess()) {
            prepareAc(block)
            return
        }
        block.invoke()
    }

    private fun prepareAc(block: () -> Unit) {
        // When a top activity already exists, the block runs at once and no activity is started.
        if (ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() != null) {
            block.invoke()
            return
        }

        val key = UUID.randomUUID().toString()
        PrepareActivity.BLOCK_MAP.put(key, block)
        val app = ApplicationWrapper.getAInstance().application
        val intent = Intent(app, PrepareActivity::class.java)
        intent.putExtra(PrepareActivity.KEY_PREPARE, key)
        // NEW_TASK is needed because the start comes from the application context, and the zero
        // animation resources give no visible transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        app.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(app, 0, 0).toBundle())
    }

    fun wrapperPluginContext(ctx: Context): Context {
        if (!PluginUtil.isPluginMode()) {
            return ctx
        }

        if (ctx is ShadowContext) {
            return ctx
        }

        val application = ApplicationWrapper.getAInstance().application

        // The context is wrapped only when it is not already a ShadowContext and the application
        // is a ShadowApplication.
        if (application is ShadowApplication) {
            return PrepareShadowContextWrapper(ctx)
        }

        return ctx
    }

    fun getTopContext(): Context? {
        if (!PluginUtil.isPluginMode()) {
            return null
        }
        // With no top activity here, the lookup is repeated by name through classes loaded by the
        // base context's class loader. Reflection errors are not caught and reach the caller, and
        // a result that is not a Context gives null.
        return ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
                ?: ApplicationWrapper.getAInstance().application.baseContext
                        .run {
                            val baseClassLoader = this.classLoader
                            val lifecycleClass = baseClassLoader.loadClass("com.wellatra.library.groups.common.CommonActivityLifecycle")
                            val wrapperClass = baseClassLoader.loadClass("com.wellatra.library.groups.common.ApplicationWrapper")
                            val wrapper = wrapperClass.getDeclaredMethod("getAInstance").invoke(null)
                            val lifecycleField = wrapperClass.getDeclaredField("commonActivityLifecycle")
                            lifecycleField.isAccessible = true
                            val activityLifecycle = lifecycleField.get(wrapper)
                            val getTopContextMethod = lifecycleClass.getDeclaredMethod("getTopContext")
                            val topContext = getTopContextMethod.invoke(activityLifecycle)
                            if (topContext is Context) {
                                return wrapperPluginContext(topContext)
                            }
                            return null
                        }
    }
}
