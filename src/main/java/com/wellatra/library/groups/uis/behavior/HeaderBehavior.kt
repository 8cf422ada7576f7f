/*
 * Extends ViewOffsetBehavior with two ways to move the header, and both end in
 * setHeaderTopBottomOffset, which clamps the offset and applies it. scroll moves the header at
 * once by a finger distance. fling starts an OverScroller plus a FlingRunnable that applies one
 * scroller position per animation frame until the scroller stops. The scroller and the pending
 * runnable are shared fields, so starting a new fling cancels the old one.
 */
package com.wellatra.library.groups.uis.behavior

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View
import android.widget.OverScroller
import kotlin.math.roundToInt

/**
 * 头部 view 的 Behavior：scroll 按滚动距离在 [minOffset, maxOffset] 内移动头部，
 * fling 按速度惯性移动头部，惯性结束时回调 onFlingFinished。
 * 偏移为 0 时头部完全展示，负值向上收起。
 */
open class HeaderBehavior<V : View> : ViewOffsetBehavior<V> {

    private var scroller: OverScroller? = null
    private var flingRunnable: FlingRunnable? = null

    constructor() : super()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 把头部移动 dy（dy 为正时向上收起）。
     * @return 实际消耗的距离
     */
    fun scroll(coordinatorLayout: CoordinatorLayout, header: V, dy: Int, minOffset: Int, maxOffset: Int): Int {
        // Example: with offset -20, dy 30 and range [-100, 0], the new offset is -50 and 30 is
        // returned; with dy 100 the target -120 is clamped to -100 and 80 is returned.
        return setHeaderTopBottomOffset(coordinatorLayout, header, getTopAndBottomOffset() - dy, minOffset, maxOffset)
    }

    /**
     * 把头部偏移设为 newOffset（限制在 [minOffset, maxOffset] 内）。
     * @return 消耗的距离，即原偏移减去新偏移
     */
    open fun setHeaderTopBottomOffset(parent: CoordinatorLayout, header: V, newOffset: Int, minOffset: Int, maxOffset: Int): Int {
        val curOffset = getTopAndBottomOffset()
        // coerceIn throws IllegalArgumentException when minOffset is greater than maxOffset, so
        // callers must pass min <= max.
        val clamped = newOffset.coerceIn(minOffset, maxOffset)
        if (curOffset != clamped) {
            setTopAndBottomOffset(clamped)
            return curOffset - clamped
        }
        return 0
    }

    /**
     * 以 velocityY 惯性移动头部（负值向上），偏移限制在 [minOffset, maxOffset] 内。
     * @return 是否开始了惯性移动；没有可移动的距离时直接回调 onFlingFinished 并返回 false
     */
    fun fling(coordinatorLayout: CoordinatorLayout, layout: V, minOffset: Int, maxOffset: Int, velocityY: Float): Boolean {
        // A fling still running is stopped first, so two runnables never drive the offset at once.
        flingRunnable?.let {
            layout.removeCallbacks(it)
            flingRunnable = null
        }
        val overScroller = scroller ?: OverScroller(layout.context).also { scroller = it }
        // Only Y moves, with the X range pinned to 0; the fling starts at the current offset and
        // is bounded by the given range.
        overScroller.fling(0, getTopAndBottomOffset(), 0, velocityY.roundToInt(), 0, 0, minOffset, maxOffset)

        // computeScrollOffset returns false once the scroller has finished, so a fling that is
        // already over reports finished right away.
        return if (overScroller.computeScrollOffset()) {
            val runnable = FlingRunnable(coordinatorLayout, layout, minOffset, maxOffset)
            flingRunnable = runnable
            ViewCompat.postOnAnimation(layout, runnable)
            true
        } else {
            onFlingFinished(coordinatorLayout, layout)
            false
        }
    }

    /**
     * 惯性移动结束
     */
    protected open fun onFlingFinished(parent: CoordinatorLayout, layout: V) {
    }

    private inner class FlingRunnable(
        private val parent: CoordinatorLayout,
        private val layout: V,
        private val minOffset: Int,
        private val maxOffset: Int
    ) : Runnable {
        override fun run() {
            val overScroller = scroller ?: return
            if (overScroller.computeScrollOffset()) {
                // currY is an absolute offset, not a delta, and it is clamped again to the range
                // given when the fling started.
                setHeaderTopBottomOffset(parent, layout, overScroller.currY, minOffset, maxOffset)
                ViewCompat.postOnAnimation(layout, this)
            } else {
                // The field is cleared before the callback, so an onFlingFinished that starts a
                // new fling keeps that fling's runnable.
                flingRunnable = null
                onFlingFinished(parent, layout)
            }
        }
    }
}
