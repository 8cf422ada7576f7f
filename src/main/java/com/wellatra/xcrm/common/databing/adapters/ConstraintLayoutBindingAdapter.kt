/*
 * Data-binding adapters that change a child view's layout params from layout expressions: a
 * horizontal bias for ConstraintLayout children, and a width or height in pixels. Each one edits
 * the view's current params and assigns them back to view.layoutParams, which makes the view lay
 * itself out again with the new values.
 */
package com.wellatra.xcrm.common.databing.adapters

import android.databinding.BindingAdapter
import android.support.constraint.ConstraintLayout
import android.view.View
import kotlin.jvm.JvmStatic

object ConstraintLayoutBindingAdapter {

    /**
     * 设置ConstraintLayout子视图的相对父控件的左/右位置。
     * 默认值0，如果浮点值为0.5，表示该View在父View中水平居中。
     * 如果浮点值为0.7，该View位于横向屏幕上约70％的位置。
     * 如果浮点值为0.3，则View位于横向屏幕上约30％的位置。
     */
    @JvmStatic
    @BindingAdapter("layout_constraintHorizontal_bias", requireAll = false)
    fun setLayoutConstraintHorizontalBias(view: View, horizontalBias: Float = 0f) {
        // The cast throws if the parent is not a ConstraintLayout, because only
        // ConstraintLayout.LayoutParams carries horizontalBias.
        var layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.horizontalBias = horizontalBias
        view.layoutParams = layoutParams
    }

    /**
     * 设置ConstraintLayout子视图宽度,单位:px
     */
    @JvmStatic
    @BindingAdapter("layout_width")
    fun setLayoutWidth(view: View, width: Float) {
        // Negative values are skipped and the current width stays, so -1 (MATCH_PARENT) or -2
        // (WRAP_CONTENT) are not applied here; fractions are truncated, e.g. 120.7 becomes 120.
        if (width < 0) return
        val layoutParams = view.layoutParams
        layoutParams.width = width.toInt()
        view.layoutParams = layoutParams
    }


    /**
     * 设置ConstraintLayout子视图高度,单位:px
     */
    @JvmStatic
    @BindingAdapter("layout_height")
    fun setLayoutHeight(view: View, height: Float) {
        // Same rule as the width: a negative height leaves the params untouched.
        if (height < 0) return
        val layoutParams = view.layoutParams
        layoutParams.height = height.toInt()
        view.layoutParams = layoutParams
    }
}
