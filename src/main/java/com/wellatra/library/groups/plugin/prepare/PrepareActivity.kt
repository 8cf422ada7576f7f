/*
 * Runs a queued callback inside a bare activity with no transition animation, so the callback
 * executes while an activity of this process is alive. PrepareContext stores the callback in the
 * shared BLOCK_MAP under a fresh key and launches this activity with that key as an extra.
 * onCreate looks the callback up and invokes it once, and onDestroy drops the key from the map. On
 * Android 8.0 a translucent or floating theme also clears the orientation, and in plugin mode
 * inside the main process callers get a fragment manager wrapper.
 */
package com.wellatra.library.groups.plugin.prepare

import android.app.FragmentManager
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.util.LruCache
import android.view.View

import com.tencent.shadow.core.runtime.ShadowActivity

/**
 * 目的：对于插件，可能需要Activity Context或者主Activity进行预操作，所以启此Activity
 */
class PrepareActivity : ShadowActivity() {
    /**
     * Created on the first getFragmentManager call that passes both PluginUtil checks, then
     * reused.
     */
    private var prepareFragmentManager: FragmentManager? = null
    private var prepareKey: String? = null
    private var block: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate, because on 8.0 that call throws when a translucent
        // or floating activity has a fixed orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation()
            }
        }
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = 0
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }

        this.prepareKey = intent.getStringExtra(KEY_PREPARE)
        // A missing or empty key, or a key already evicted from the 8-entry map, ends the activity
        // without running anything.
        if (prepareKey.isNullOrEmpty()) {
            finishNoAnim()
            return
        }
        block = BLOCK_MAP[prepareKey!!]
        if (block == null) {
            finishNoAnim()
            return
        }
        block!!.invoke()
        block = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this launch's entry so the callback is not kept in the shared map after the
        // activity ends.
        if (!prepareKey.isNullOrEmpty()) {
            BLOCK_MAP.remove(prepareKey!!)
        }
    }

    override fun getFragmentManager(): FragmentManager {
        val fm = super.getFragmentManager()
        if (PluginUtil.isPluginMode() && PluginUtil.isMainInProcess()) {
            if (prepareFragmentManager == null) {
                prepareFragmentManager = PrepareFragmentManager(fm)
            }
            return prepareFragmentManager!!
        }
        return fm
    }

    fun finishNoAnim() {
        try {
            finish()
            // Called after finish so the closing transition has no animation; any failure is
            // printed and swallowed.
            overridePendingTransition(0, 0)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Ignoring the request keeps the orientation cleared in onCreate from being set again on
        // 8.0.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                return
            }
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the hidden Window attribute array, resolves it against this activity's theme
            // and passes it to the hidden static ActivityInfo.isTranslucentOrFloating; any
            // reflection failure leaves the result false.
            val styleableRes = Class.forName("com.android.internal.R\$styleable")
                    .getField("Window").get(null) as IntArray
            val ta = this.obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating", TypedArray::class.java
            )
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.isAccessible = false

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isTranslucentOrFloating
    }

    private fun fixOrientation(): Boolean {
        try {
            val field = ShadowActivity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo = field.get(this) as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    companion object {
        val KEY_PREPARE = "prepareKey"
        /**
         * Holds at most 8 pending callbacks, so a ninth put evicts the least recently used one
         * before its activity can read it.
         */
        val BLOCK_MAP = LruCache<String, () -> Unit>(8)
    }
}
