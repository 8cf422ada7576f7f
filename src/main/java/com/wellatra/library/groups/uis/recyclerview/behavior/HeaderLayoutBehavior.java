/*
 * Moves a LinearLayout header up and down between offset 0 and minus its own height, in step with
 * a RecyclerView's nested scrolling. Upward drags are taken by the header before the list while it
 * still shows, and downward drags the list cannot use bring it back. Flings are split between the
 * two: an upward fling on a visible header runs on the header first, then onFlingFinished passes
 * the stored velocity to the list. A downward fling runs on the list first, and the scroll
 * listener reopens the header when the list stops at its top. onStartNestedScroll must run before
 * these, as it stores the layout, header and list that the other callbacks use.
 */
package com.wellatra.library.groups.uis.recyclerview.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellatra.library.groups.common.util.L;
import com.wellatra.library.groups.uis.behavior.HeaderBehavior;
import com.wellatra.library.groups.uis.util.RecyclerViewUtil;

import java.util.Arrays;

public class HeaderLayoutBehavior extends HeaderBehavior<LinearLayout> {

    private View target;
    private LinearLayout child;
    private CoordinatorLayout coordinatorLayout;
    private float currVelocityY;
    /**
     * Added to the RecyclerView at each nested scroll start. It reads the fields stored there
     * along with currVelocityY.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When the list has stopped with its first item fully in view, the header is flung
            // with the stored velocity negated. That is the same sign flip onNestedPreFling
            // applies to velocityY.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && RecyclerViewUtil.findFirstCompletelyVisibleItemPosition(recyclerView) == 0) {
                fling(coordinatorLayout, child, -child.getMeasuredHeight(), 0, -currVelocityY);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public HeaderLayoutBehavior() {
    }

    public HeaderLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        HeaderLayoutBehavior.this.log("HeaderLayoutBehavior onStartNestedScroll==============> target: " + target);
        // Kept in fields because the scroll listener and onFlingFinished get none of these as
        // parameters.
        this.coordinatorLayout = coordinatorLayout;
        this.child = child;
        this.target = target;
        if (target instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) target;
            // Removing first keeps a single copy of the listener on the list, even though this
            // runs at every new nested scroll.
            rv.removeOnScrollListener(onScrollListener);
            rv.addOnScrollListener(onScrollListener);
        }
        // Accepts every nested scroll, on any axis.
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        HeaderLayoutBehavior.this.log("HeaderLayoutBehavior onNestedPreScroll==============> dy: " + dy + " child.top: " + child.getTop() + "  child.getMeasuredHeight: " +
                child.getMeasuredHeight() + "  getScrollState: " + scrollState(target));

        if (dy > 0) {  //手指向上滑动
            // The amount scroll returns is written to consumed[1], so the list itself scrolls only
            // the rest of dy. Once the header reaches minus its height, this drops to 0.
            consumed[1] = scroll(coordinatorLayout, child, dy, -child.getMeasuredHeight(), 0);
        }
        HeaderLayoutBehavior.this.log("HeaderLayoutBehavior onNestedPreScroll2222==============> dy: " + dy + "  consumed: " + Arrays.toString(consumed));
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        HeaderLayoutBehavior.this.log("HeaderLayoutBehavior onNestedScroll==============> dyConsumed: " + dyConsumed + "  dyUnconsumed: " + dyUnconsumed + "  getScrollState: " +
                scrollState(target));
        // A negative dyUnconsumed is downward motion the list could not use, as at its top. The
        // header takes it and moves back down, no further than offset 0.
        if (dyUnconsumed < 0) {
            scroll(coordinatorLayout, child, dyUnconsumed, -child.getMeasuredHeight(), 0);
        }
    }

    /**
     * @param velocityX RecyclerView滚动惯性速度
     * @param velocityY RecyclerView滚动惯性速度
     * @return true表示由header处理了fling
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, float velocityX, float velocityY) {
        HeaderLayoutBehavior.this.log("HeaderLayoutBehavior onNestedPreFling==============> velocityX: " + velocityX + "  velocityY: " + velocityY + "   child: " + child);
        if (velocityY > 0) {  //手指快速向上滑动
            // A bottom of 0 means the header has moved up by its whole height, the far end of its
            // range.
            if (child.getBottom() != 0) { //header还没有完全隐藏，手动控制滑动
                currVelocityY = velocityY;
                fling(coordinatorLayout, child, -child.getMeasuredHeight(), 0, -velocityY);
                return true;
            }
        } else if (velocityY < 0) { //手指快速向下滑动
            // With the header partly hidden, the list flings first. The velocity is kept for the
            // scroll listener to reopen the header.
            if (child.getTop() != 0) {
                currVelocityY = velocityY;
                return false;
            }
        }
        // Clearing here stops a velocity from an earlier fling being reused when this fling is not
        // handled specially.
        currVelocityY = 0;
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    protected void onFlingFinished(CoordinatorLayout parent, LinearLayout layout) {
        super.onFlingFinished(parent, layout);
        // Once the header is fully hidden, the stored velocity is passed to the RecyclerView so
        // the motion carries on. target is cast to RecyclerView only when it is one.
        if (currVelocityY > 0 && layout.getBottom() == 0 && target instanceof RecyclerView) {//header已完全隐藏，RecyclerView以当前速度继续惯性滑动
            RecyclerView recyclerView = (RecyclerView) target;
            recyclerView.fling(0, (int) currVelocityY);
        }
        // Cleared in every case, so a later finish cannot resend an old velocity.
        currVelocityY = 0;
    }

    /** The target's scroll state for the log; a target that is not a RecyclerView has none. */
    private static String scrollState(View target) {
        return target instanceof RecyclerView ? String.valueOf(((RecyclerView) target).getScrollState()) : "n/a";
    }

    private void log(String log) {
        L.v("HeaderLayoutBehavior", log);
    }
}
