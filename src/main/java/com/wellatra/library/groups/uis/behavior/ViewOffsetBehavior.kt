/*
 * Lets CoordinatorLayout lay out the child, remembers the laid-out top, then shifts the child by
 * offsetTop; setTopAndBottomOffset stores a new offset and shifts at once. A layout pass puts the
 * child back in its normal place, so onLayoutChild reapplies the stored offset every time.
 */
package com.wellatra.library.groups.uis.behavior

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View

/**
 * 可以整体上下偏移子 view 的 Behavior：布局完成后再按 topAndBottomOffset 偏移，
 * 布局前设置的偏移在下一次布局时生效。
 */
open class ViewOffsetBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    private var offsetView: V? = null

    // 布局后（偏移前）子 view 的 top
    private var layoutTop = 0

    // 当前相对布局位置的偏移
    private var offsetTop = 0

    constructor() : super()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        offsetView = child
        layoutTop = child.top
        applyOffset()
        // Returning true tells CoordinatorLayout that this behavior has laid out the child.
        return true
    }

    /**
     * @return 偏移是否有变化
     */
    open fun setTopAndBottomOffset(offset: Int): Boolean {
        if (offsetTop != offset) {
            offsetTop = offset
            applyOffset()
            return true
        }
        return false
    }

    open fun getTopAndBottomOffset(): Int {
        return offsetTop
    }

    private fun applyOffset() {
        val view = offsetView ?: return
        // Shifts by the difference between the wanted offset and the present one. Example:
        // layoutTop 100, current top 80 and offsetTop -50 give a shift of -30, leaving top at 50.
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.top - layoutTop))
    }
}
