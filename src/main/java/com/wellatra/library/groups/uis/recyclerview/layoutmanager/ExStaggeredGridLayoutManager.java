/*
 * Extends the staggered grid layout manager so that each scroll first offers its distance to a
 * nested-scrolling parent and lays out only what the parent leaves. The helper doing this exists
 * only after smoothScrollToPositionFromTop has run. The inner scroller opens a nested scroll in
 * onStart and closes it in onStop, so the parent takes part during the animation. The scroller
 * works on the y axis only. Its direction comes from comparing the target with the first attached
 * child, and it seeks an effectively unbounded vertical distance. Once the target is laid out, it
 * decelerates so the target's top lands offset pixels below the RecyclerView's top.
 */
package com.wellatra.library.groups.uis.recyclerview.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.library.groups.uis.recyclerview.ISmoothScroll;

/*
*desc   通过重写scrollVerticallyBy或者scrollHorizontallyBy横竖向滚动的方法，能使RecyclerView在联动NestedScrollingParent时能合理滚动。
*/
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements ISmoothScroll {

    /**
     * Created on the first smoothScrollToPositionFromTop and bound to that RecyclerView; later
     * calls only refresh its enabled flag. While it is null, both scroll overrides behave like the
     * base class.
     */
    private NestedScrollingChildHelper nestedScrollingChildHelper = null;

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public ExStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The parent writes in consumed[0] what it took of dx; the layout scrolls the rest, and
        // the sum is returned. Example: dx 30 with the parent taking 10 gives a layout scroll of
        // 20 and a return of 30 if the layout moves fully.
        int[] consumed = new int[2];
        if (nestedScrollingChildHelper != null && nestedScrollingChildHelper.hasNestedScrollingParent()) {
            nestedScrollingChildHelper.dispatchNestedPreScroll(dx, 0, consumed, null);
            dx = dx - consumed[0];
        }
        return super.scrollHorizontallyBy(dx, recycler, state) + consumed[0];
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int[] consumed = new int[2];
        if (nestedScrollingChildHelper != null && nestedScrollingChildHelper.hasNestedScrollingParent()) {
            nestedScrollingChildHelper.dispatchNestedPreScroll(0, dy, consumed, null);
            dy = dy - consumed[1];
        }
        // An exception from the base layout is printed and swallowed, leaving dolp at 0, so only
        // the parent's consumed[1] is reported.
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
        // Must precede startSmoothScroll, because the scroller's onStart only opens a nested
        // scroll when the helper is non-null.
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
        // Copying the flag each time keeps the helper in step with the RecyclerView. When the flag
        // is off, startNestedScroll finds no parent and no pre-scroll is sent.
        nestedScrollingChildHelper.setNestedScrollingEnabled(recyclerView.isNestedScrollingEnabled());
    }

    /**
     * 计算滚动到目标位置的方向：在第一个子View之前为-1，否则为1，没有子View时为0
     */
    private int calculateScrollDirectionForPosition(int position) {
        // With no children there is nothing to compare against, so 0 is returned; the scroller
        // then sees a zero vector and jumps.
        if (getChildCount() == 0) {
            return 0;
        }
        final int firstChildPos = getFirstChildPosition();
        // Any target at or after the first attached child scrolls forward. Example: children
        // showing positions 12 to 20 give -1 for target 5 and 1 for targets 15 or 30.
        return position < firstChildPos ? -1 : 1;
    }

    /**
     * 获取第一个ChildView的位置
     */
    private int getFirstChildPosition() {
        final int childCount = getChildCount();
        // getChildAt(0) is the first attached child in layout order. The 0 for an empty layout is
        // never reached from calculateScrollDirectionForPosition, which checks that case first.
        return childCount == 0 ? 0 : getPosition(getChildAt(0));
    }

    /**
     * 替换LinearLayoutManager的SmoothScroller实现，为了能支持Nested嵌合的滚动偏移函数修改
     */
    class TopLinearSmoothScroller extends LinearSmoothScroller {
        /**
         * Pixels added to dy in onTargetFound; with the default 0, the target's top stops at the
         * RecyclerView's top.
         */
        private int offset = 0;

        public TopLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Opening the nested scroll makes hasNestedScrollingParent true for this animation,
            // which enables the pre-scroll branch in the outer scroll methods.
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
            // Closing the nested scroll here stops later scrolls from pre-dispatching through this
            // helper.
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
            // A zero vector, which occurs when the layout has no children, makes the scroller jump
            // to the target and stop at once.
            if (scrollVector == null || (scrollVector.x == 0 && scrollVector.y == 0)) {
                final int target = getTargetPosition();
                action.jumpTo(target);
                stop();
                return;
            }
            normalize(scrollVector);
            mTargetVector = scrollVector;

            // The x component is forced to 0, and y times Integer.MAX_VALUE gives an effectively
            // unbounded seek, so scrolling runs until onTargetFound replaces the action. For
            // vector (0, 1) that is Integer.MAX_VALUE downward.
            mInterimTargetDx = 0;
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
            // Horizontal distance is fixed at 0, so the target moves only on y, even in a
            // horizontal grid.
            int dx = 0;
            int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
            // The offset is added even when dy is 0, so a target already at the top still moves.
            // Example: top 0 and offset 50 give dy 50, and the action scrolls -50; top 300 gives
            // dy -250 and a scroll of 250; both end with the top at 50.
            dy += offset;
            final int distance = (int) Math.sqrt(dx * dx + dy * dy);
            final int time = calculateTimeForDeceleration(distance);
            // A time that is not positive leaves the action unchanged.
            if (time > 0) {
                action.update(-dx, -dy, time, mDecelerateInterpolator);
            }
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // The direction depends only on the target's position relative to the first attached
            // child, giving (0, -1), (0, 1), or (0, 0) with no children.
            return new PointF(0, calculateScrollDirectionForPosition(targetPosition));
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
            // Ignores the box and the snap preference, so the target's top is aligned to
            // coordinate 0 before onTargetFound adds the offset.
            return (-viewStart);
        }
    }
}
