/*
 * Extends GridLayoutManager in three ways: scroll deltas are first offered to a nested scrolling
 * parent, smooth scrolling can bring a position's top to a given offset from the list's top edge,
 * and span sizes account for the extra rows of innerAdapter. The nested scrolling helper is only
 * created by smoothScrollToPositionFromTop, so before that call the scroll methods just scroll the
 * grid. Every span lookup set by a constructor or by setSpanSizeLookup is wrapped in
 * InnerSpanSizeLookupWrapper.
 */
package com.wellatra.library.groups.uis.recyclerview.layoutmanager

import android.content.Context
import android.graphics.PointF
import android.support.v4.view.NestedScrollingChildHelper
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

import com.wellatra.library.groups.uis.recyclerview.ISmoothScroll
import com.wellatra.library.groups.uis.recyclerview.InnerAdapter

/**
 * 增加子View的嵌套滑动
 */
open class ExGridLayoutManager : GridLayoutManager, ISmoothScroll {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Calls the superclass setter directly so the empty wrapper isn't wrapped a second time by
        // the override below.
        super.setSpanSizeLookup(InnerSpanSizeLookupWrapper())
    }

    /**
     * Any lookup given, including null, is wrapped, so the handling of the extra rows stays in
     * place.
     */
    override fun setSpanSizeLookup(spanSizeLookup: SpanSizeLookup?) {
        super.setSpanSizeLookup(InnerSpanSizeLookupWrapper(spanSizeLookup))
    }

    constructor(context: Context, spanCount: Int) : super(context, spanCount) {
        super.setSpanSizeLookup(InnerSpanSizeLookupWrapper())
    }

    constructor(context: Context, spanCount: Int, @RecyclerView.Orientation orientation: Int, reverseLayout: Boolean) : super(context, spanCount, orientation, reverseLayout) {
        super.setSpanSizeLookup(InnerSpanSizeLookupWrapper())
    }

    /**
     * Supplies view types and real positions to the span lookup; while it is null, positions go
     * straight to the wrapped lookup.
     */
    var innerAdapter: InnerAdapter? = null
    private var nestedScrollingChildHelper: NestedScrollingChildHelper? = null

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        var dxv = dx
        val consumed = IntArray(2)
        // A parent first takes what it wants of dx, the grid scrolls the rest, and the sum is
        // reported; for example, dx 30 with 10 consumed passes 20 to super, and a full scroll
        // returns 30.
        if (nestedScrollingChildHelper?.hasNestedScrollingParent() == true) {
            nestedScrollingChildHelper?.dispatchNestedPreScroll(dxv, 0,
                    consumed, null)
            dxv -= consumed[0]
        }
        var result = super.scrollHorizontallyBy(dxv, recycler, state)
        return result + consumed[0]
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        var dyv = dy
        val consumed = IntArray(2)
        if (nestedScrollingChildHelper?.hasNestedScrollingParent() == true) {
            nestedScrollingChildHelper?.dispatchNestedPreScroll(0, dyv,
                    consumed, null)
            dyv -= consumed[1]
        }
        // If the superclass throws, the trace is printed and only the part the parent consumed is
        // reported.
        var result = try {
            super.scrollVerticallyBy(dyv, recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        return result + consumed[1]
    }

    override fun smoothScrollToPositionFromTop(recyclerView: RecyclerView, position: Int, offset: Int) {
        // Binds the helper to this RecyclerView on first use and copies its nested scrolling flag
        // on every call, before the scroller starts.
        initNestedScrollingChildHelper(recyclerView)
        var context = recyclerView.context
        var linearSmoothScroller = TopLinearSmoothScroller(context)
        linearSmoothScroller.setTargetPosition(position)
        linearSmoothScroller.offset = offset
        startSmoothScroll(linearSmoothScroller)
    }

    override fun scrollToPositionOffset(position: Int, offset: Int) {
        scrollToPositionWithOffset(position, offset)
    }

    private fun initNestedScrollingChildHelper(recyclerView: RecyclerView) {
        if (nestedScrollingChildHelper == null) {
            nestedScrollingChildHelper = NestedScrollingChildHelper(recyclerView)
        }
        nestedScrollingChildHelper?.isNestedScrollingEnabled = recyclerView.isNestedScrollingEnabled()
    }


    private fun calculateScrollDirectionForPosition(targetPosition: Int): Int {
        // No children gives 0, which the scroller's interim update treats as a zero vector, so it
        // jumps straight to the target.
        if (childCount == 0) {
            return 0
        }
        val firstChildPos = getFirstChildPosition()
        // Targets before the first attached child scroll up (-1); all others, including ones
        // already on screen, scroll down (1). Both are flipped for reverse layout.
        return if ((targetPosition < firstChildPos) != reverseLayout) {
            -1
        } else 1
    }


    private fun getFirstChildPosition(): Int {
        val childCount = childCount
        if (childCount <= 0) {
            return 0
        }
        val firstChild = getChildAt(0) ?: return 0
        return getPosition(firstChild)
    }


    inner class TopLinearSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        var offset = 0
        /**
         * Opens a nested scroll on the axes this manager can scroll, so pre-scroll dispatches
         * during the run reach the parent.
         */
        override fun onStart() {
            super.onStart()
            if (nestedScrollingChildHelper != null) {
                val horizontal = canScrollHorizontally()
                val vertical = canScrollVertically()
                var axes = 0
                if (horizontal) {
                    axes = axes or ViewCompat.SCROLL_AXIS_HORIZONTAL
                }
                if (vertical) {
                    axes = axes or ViewCompat.SCROLL_AXIS_VERTICAL
                }
                nestedScrollingChildHelper?.startNestedScroll(axes)
            }
        }

        override fun onStop() {
            super.onStop()
            nestedScrollingChildHelper?.stopNestedScroll()
        }

        /**
         * Scrolls only vertically: the direction, normalized to plus or minus 1, is scaled to
         * about Int.MAX_VALUE pixels, so scrolling keeps going in that direction until
         * onTargetFound takes over.
         */
        override fun updateActionForInterimTarget(action: Action) {
            val vector = computeScrollVectorForPosition(
                    targetPosition)
            if (vector == null || vector.x == 0f && vector.y == 0f) {
                action.jumpTo(targetPosition)
                stop()
                return
            }
            normalize(vector)
            mTargetVector = vector
            mInterimTargetDx = 0
            mInterimTargetDy = (Int.MAX_VALUE * vector.y).toInt()
            val time: Int = calculateTimeForScrolling(Int.MAX_VALUE)
            action.update((mInterimTargetDx * 1.2f).toInt(),
                    (mInterimTargetDy * 1.2f).toInt(),
                    (time * 1.2f).toInt(), mLinearInterpolator)
        }

        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
            val dx = 0
            // calculateDtToFit yields minus the view's top, so adding offset and negating scrolls
            // by top minus offset; for example, top 300 and offset 50 scroll 250 and leave the
            // view's top 50 px below the list's top. A zero distance gives time 0 and no update.
            val dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference()) + offset
            val distance = Math.sqrt((dy * dy + dx * dx).toDouble()).toInt()
            val time = calculateTimeForDeceleration(distance)
            if (time > 0) {
                action.update(-dx, -dy, time, mDecelerateInterpolator)
            }

        }


        /**
         * Always vertical: x is 0 and y is -1, 1 or 0 from calculateScrollDirectionForPosition.
         */
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
            return PointF(0f, calculateScrollDirectionForPosition(targetPosition).toFloat())
        }

        /**
         * Ignores the box and the snap preference; the result moves the view's start to 0.
         */
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            return -viewStart
        }


    }

    /**
     * Wraps an optional lookup; with no lookup, every position that is not an extra row spans 1
     * column.
     */
    open inner class InnerSpanSizeLookupWrapper(var spanSizeLookup: SpanSizeLookup? = null) : SpanSizeLookup() {
        override fun getSpanSize(pos: Int): Int {
            val adapter = innerAdapter
            if (adapter != null) {
                var itemType = innerAdapter?.getItemViewType(pos)
                // The extra rows (negative view types: refresh header, header, footer) take the
                // whole row; all other positions are mapped to the real adapter position before
                // asking the wrapped lookup.
                if (null != itemType && itemType < 0) {
                    return spanCount
                }
                val realPosition = adapter.getRealPosition(pos)
                return spanSizeLookup?.getSpanSize(realPosition) ?: 1
            }
            return spanSizeLookup?.getSpanSize(pos) ?: 1
        }

    }
}
