/*
 * Controls the status bar of an activity window. setTranslucent makes the bar transparent, lays
 * content out beneath it and covers that strip with a black overlay of chosen opacity, while
 * setLightMode and setDarkMode switch the icon color. Every path changes the decor view's
 * systemUiVisibility by OR-ing in or masking out single flags, so other flags already set are
 * kept. The overlay is one view found by a fixed id, so repeated calls reuse it instead of
 * stacking new ones.
 */
package com.wellatra.library.groups.common.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.wellatra.library.groups.common.R

/**
 * 状态栏工具：沉浸式（内容延伸到状态栏下）与状态栏图标深浅色
 */
object StatusBarUtil {

    /**
     * 状态栏透明、内容延伸到状态栏下，并在状态栏位置盖一层黑色半透明遮罩。
     *
     * @param statusBarAlpha 遮罩透明度 0~255，0 为完全透明
     */
    @JvmStatic
    fun setTranslucent(activity: Activity, statusBarAlpha: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        // The translucent flag is cleared so the window honours statusBarColor; while it is set
        // the system draws its own tinted bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView as ViewGroup
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // insets from changing when bars hide.
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        addTranslucentView(decorView, statusBarAlpha)
    }

    /** 浅色状态栏：深色图标文字（Android M 及以上）  */
    @JvmStatic
    fun setLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** 深色状态栏：浅色图标文字（Android M 及以上）  */
    @JvmStatic
    fun setDarkMode(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** 已有遮罩时只更新透明度，否则新建一个状态栏高度的遮罩加到 decorView 顶部  */
    private fun addTranslucentView(decorView: ViewGroup, statusBarAlpha: Int) {
        // Out-of-range alpha is clamped: 300 becomes 255 (opaque black) and -5 becomes 0.
        val alpha = statusBarAlpha.coerceIn(0, 255)
        var translucentView: View? = decorView.findViewById(R.id.common_id_statusbarutil_translucent_view)
        if (translucentView == null) {
            translucentView = View(decorView.context)
            translucentView.id = R.id.common_id_statusbarutil_translucent_view
            decorView.addView(
                    translucentView,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getStatusBarHeight())
            )
        }
        // A reused overlay is shown again even if it was hidden since it was added.
        translucentView.visibility = View.VISIBLE
        translucentView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
    }
}
