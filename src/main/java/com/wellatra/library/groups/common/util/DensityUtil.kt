/*
 * Reads Resources.getSystem() on every call, so results follow the system display and font scale,
 * not app-level resource overrides.
 */
package com.wellatra.library.groups.common.util

import android.content.res.Resources
import android.util.TypedValue

/**
 * 尺寸换算与屏幕信息，按系统当前的显示参数计算
 */
object DensityUtil {

    private val displayMetrics
        get() = Resources.getSystem().displayMetrics

    /** dp 转 px（四舍五入）  */
    @JvmStatic
    fun dp2px(dpValue: Float): Int {
        // Adding 0.5 before truncating rounds positive values, e.g. 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px.
        return (dpValue * displayMetrics.density + 0.5f).toInt()
    }

    /** px 转 sp  */
    @JvmStatic
    fun px2sp(pxValue: Float): Float {
        // scaledDensity includes the user's font scale, so the same px gives fewer sp when fonts
        // are larger.
        return pxValue / displayMetrics.scaledDensity
    }

    /** 屏幕宽度（px）  */
    @JvmStatic
    fun getScreenWidth(): Int = displayMetrics.widthPixels

    /** 屏幕高度（px）  */
    @JvmStatic
    fun getScreenHeight(): Int = displayMetrics.heightPixels

    /** 状态栏高度（px）：取系统的 status_bar_height，取不到时按 25dp 计  */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) {
            resources.getDimensionPixelSize(resId)
        } else {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, displayMetrics).toInt()
        }
    }
}
