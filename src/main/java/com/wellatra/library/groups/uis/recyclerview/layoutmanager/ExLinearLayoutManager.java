/*
 * Extends the linear layout manager so that each scroll first offers its distance to a
 * nested-scrolling parent and lays out only what the parent leaves. The helper that does this is
 * created only when smoothScrollToPositionFromTop runs. From then on, scrollHorizontallyBy and
 * scrollVerticallyBy send a pre-scroll whenever the helper has an active parent. The inner smooth
 * scroller opens a nested scroll in onStart and closes it in onStop, so the parent takes part in
 * every step of that animation. While seeking, it scrolls an effectively unbounded distance toward
 * the target; once the target view is laid out, it decelerates so the view's start edge lands
 * offset pixels from the RecyclerView's start edge.
 */
package com.wellatra.library.groups.uis.recyclerview.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.library.groups.uis.recyclerview.ISmoothScroll;

/*
*desc   通过重写scrollVerticallyBy或者scrollHorizontallyBy横竖向滚动的方法，能使RecyclerView在联动NestedScrollingParent时能合理滚动。
*/
public class ExLinearLayoutManager extends LinearLayoutManager implements ISmoothScroll {

    /**
     * Created on the first smoothScrollToPositionFromTop and bound to the RecyclerView passed
     * then; until it exists, both scroll overrides skip the nested pre-scroll. It is shared by
     * those overrides and by the inner scroller's onStart and onStop.
     */
    private NestedScrollingChildHelper nestedScrollingChildHelper = null;

    public ExLinearLayoutManager(Context context) {
        super(context);
    }

    public ExLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ExLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The parent reports in consumed[0] how much of dx it took, and only the rest reaches the
        // layout. The sum is returned so the caller counts the whole amount as used. Example: dx
        // 40, the parent takes 15, the layout scrolls 25, and 40 is returned.
        int[] consumed = new int[2];
        if (nestedScrollingChildHelper != null && nestedScrollingChildHelper.hasNestedScrollingParent()) {
            nestedScrollingChildHelper.dispatchNestedPreScroll(dx, 0, consumed, null);
            dx = dx - consumed[0];
        }
        return super.scrollHorizontallyBy(dx, recycler, state) + consumed[0];
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Same split as the horizontal case, read from consumed[1] on the y axis.
        int[] consumed = new int[2];
        if (nestedScrollingChildHelper != null && nestedScrollingChildHelper.hasNestedScrollingParent()) {
            nestedScrollingChildHelper.dispatchNestedPreScroll(0, dy, consumed, null);
            dy = dy - consumed[1];
        }
        // If the base layout throws, the exception is printed and swallowed; dolp stays 0, so only
        // the parent's share is reported.
        int dolp=0;
        try {
            dolp=super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dolp+ consumed[1];
    }

    @Override
    public void smoothScrollToPositionFromTop(RecyclerView recyclerView, int pos, int offset) {
        // Must run before startSmoothScroll, so the helper exists when the scroller's onStart asks
        // for a nested parent.
        initNestedScrollingChildHelper(recyclerView);
        TopLinearSmoothScroller smoothScroller = new TopLinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(pos);
        smoothScroller.setOffset(offset);
        startSmoothScroll(smoothScroller);
    }

    /**
     * Position the element at zero-based position <code>position</code> such
     * that its top edge will be the top edge of the RecyclerView (or padding edge
     * if padding is set on the RecyclerView) plus <code>offset</code>
     * pixels.
     *
     * @param position The adapter position to offset
     * @param offset   Offset in pixels from the top edge of this RecyclerView
     *                 (plus padding)
     */
    @Override
    public void scrollToPositionOffset(int position, int offset) {
        scrollToPositionWithOffset(position, offset);
    }

    private void initNestedScrollingChildHelper(RecyclerView recyclerView) {
        if (nestedScrollingChildHelper == null) {
            nestedScrollingChildHelper = new NestedScrollingChildHelper(recyclerView);
        }
        // Refreshed on every call, so a change to the RecyclerView's nested-scrolling flag takes
        // effect on the next smooth scroll. When the flag is off, startNestedScroll finds no
        // parent and the pre-scroll branch stays skipped.
        nestedScrollingChildHelper.setNestedScrollingEnabled(recyclerView.isNestedScrollingEnabled());
    }

    /**
     * 替换LinearLayoutManager的SmoothScroller实现，为了能支持Nested嵌合的滚动偏移函数修改
     */
    class TopLinearSmoothScroller extends LinearSmoothScroller {
        /**
         * Pixels added to the snap distance in onTargetFound; the default 0 stops the target flush
         * at the start edge.
         */
        private int offset = 0;

        public TopLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Opening the nested scroll here lets hasNestedScrollingParent become true. That turns
            // on the pre-scroll dispatch in the layout manager's scroll methods for the rest of
            // this animation.
            if (nestedScrollingChildHelper != null) {
                boolean horizontal = canScrollHorizontally();
                boolean vertical = canScrollVertically();
                int scrollXFlag = 0;
                if (horizontal) {
                    scrollXFlag = View.SCROLL_AXIS_HORIZONTAL;
                }
                int scrollYFlag = 0;
                if (vertical) {
                    scrollYFlag = View.SCROLL_AXIS_VERTICAL;
                }
                nestedScrollingChildHelper.startNestedScroll(scrollXFlag | scrollYFlag);// 联动滚动
            }
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Ends the nested scroll, so scrolls after the animation no longer pre-dispatch
            // through this helper.
            if (nestedScrollingChildHelper != null) {
                nestedScrollingChildHelper.stopNestedScroll();
            }
        }

        /**
         * 使用LinearLayoutManager的这部分方法是为了当maxScroll不够时，能将减速滚动的效果发生
         *
         * @param action
         */
        @Override
        protected void updateActionForInterimTarget(Action action) {
            // find an interim target position
            PointF scrollVector = computeScrollVectorForPosition(getTargetPosition());
            // No children, or a target on the same spot, gives no direction, so the scroller jumps
            // straight to the target and ends without animating.
            if (scrollVector == null || (scrollVector.x == 0 && scrollVector.y == 0)) {
                final int target = getTargetPosition();
                action.jumpTo(target);
                stop();
                return;
            }
            normalize(scrollVector);
            mTargetVector = scrollVector;

            // The normalized vector times Integer.MAX_VALUE makes the seek distance effectively
            // unbounded, so scrolling keeps going until onTargetFound replaces the action.
            // Example: vector (0, -1) gives dx 0 and dy -Integer.MAX_VALUE, an upward seek.
            mInterimTargetDx = (int) (Integer.MAX_VALUE * scrollVector.x);
            mInterimTargetDy = (int) (Integer.MAX_VALUE * scrollVector.y);
            final int time = calculateTimeForScrolling(Integer.MAX_VALUE);
            // To avoid UI hiccups, trigger a smooth scroll to a distance little further than the interim target. Since we track the distance travelled in onSeekTargetStep callback, it won't actually scroll more than this much.
            action.update((int) (mInterimTargetDx * 1.2F),
                    (int) (mInterimTargetDy * 1.2F),
                    (int) (time * 1.2F), mLinearInterpolator);
        }

        /**
         * 这个是相对于LinearLayoutManager做出的主要修改
         * RecyclerView执行完整滚动所触发的事件，滚动的时候，执行快速滚动，减速的时候执行缓动滚动
         * 主要是添加了一个偏移值offset，使滚动不会直接停靠在Top位置
         *
         * @param targetView    Target view. Will be stopped before an action is consumed.
         * @param state
         * @param action        Action instance that you should update to define final scroll action See {@link Action}
         */
        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            // Because calculateDtToFit returns -viewStart, dx and dy here are the negated start
            // coordinates of the target, whatever the snap preference.
            int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
            int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
            // The offset is added only on an axis that still has to move, so a target already at
            // the start edge stays there. Example: top 300 and offset 50 give dy -250; the action
            // scrolls 250 and the top ends at 50.
            if (dx != 0) {
                dx += offset;
            }
            if (dy != 0) {
                dy += offset;
            }
            final int distance = (int) Math.sqrt(dx * dx + dy * dy);
            final int time = calculateTimeForDeceleration(distance);
            // When there is nothing to move, the computed time is not positive and the action is
            // left unchanged.
            if (time > 0) {
                action.update(-dx, -dy, time, mDecelerateInterpolator);
            }
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Uses the enclosing layout manager's own direction calculation, which both the seek
            // and the null or zero check in updateActionForInterimTarget rely on.
            return ExLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Ignores the box and the snap preference, so every target is aligned by its start
            // edge to coordinate 0; onTargetFound then shifts it by offset.
            return (-viewStart);
        }
    }
}
