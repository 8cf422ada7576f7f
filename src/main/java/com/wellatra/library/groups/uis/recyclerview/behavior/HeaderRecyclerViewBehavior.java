/*
 * Lays a RecyclerView out directly below a LinearLayout sibling in a CoordinatorLayout and keeps
 * it there as that sibling moves. onLayoutChild places it from the header's bottom edge, with the
 * full inner height of the parent. onDependentViewChanged then moves it so its top always matches
 * the header's current bottom.
 */
package com.wellatra.library.groups.uis.recyclerview.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellatra.library.groups.common.util.L;
import com.wellatra.library.groups.uis.behavior.ViewOffsetBehavior;

import java.util.List;

public class HeaderRecyclerViewBehavior extends ViewOffsetBehavior<RecyclerView> {

    public HeaderRecyclerViewBehavior() {
    }

    public HeaderRecyclerViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RecyclerView recyclerView, View dependency) {
        HeaderRecyclerViewBehavior.this.log("HeaderRecyclerViewBehavior layoutDependsOn================> " + recyclerView + "  " + dependency);
        // Any LinearLayout sibling counts as the header.
        return dependency instanceof LinearLayout;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, RecyclerView recyclerView, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        // Returning false leaves measuring to CoordinatorLayout's default.
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, RecyclerView recyclerView, int layoutDirection) {

        List<View> dependencies = parent.getDependencies(recyclerView);

        if (dependencies.size() > 0) {
            // Only the first dependency is used as the header.
            View headerView = dependencies.get(0);
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams();
            final int left = parent.getPaddingLeft() + lp.leftMargin;
            final int top = headerView.getBottom() + lp.topMargin;
            final int right = parent.getWidth() - parent.getPaddingRight() - lp.rightMargin;
            // The area starts at the header's bottom and is as tall as the parent's inner height,
            // so it reaches past the parent's bottom. Example: parent 1000 high, no padding or
            // margins, header bottom 200 gives bounds 200 to 1200.
            final int bottom = parent.getHeight() + headerView.getBottom() - parent.getPaddingBottom() - lp.bottomMargin;
            Rect bounds = new Rect();
            bounds.set(left, top, right, bottom);
            Rect out = new Rect();
            GravityCompat.apply(lp.gravity, recyclerView.getMeasuredWidth(),
                    recyclerView.getMeasuredHeight(), bounds, out, layoutDirection);
            HeaderRecyclerViewBehavior.this.log("HeaderRecyclerViewBehavior onLayoutChild================> " + out);
            recyclerView.layout(out.left, out.top, out.right, out.bottom);
            return true;
        }

        // With no header, returning false lets CoordinatorLayout lay the list out itself.
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RecyclerView child, View dependency) {

        // The offset is the header bottom minus the list top. Example: header bottom 150 and list
        // top 200 give -50, lifting the list to 150.
        HeaderRecyclerViewBehavior.this.log("HeaderRecyclerViewBehavior onDependentViewChanged================> child.top: " + child.getTop() + "  dependency.top: " + dependency.getTop() + "  dependency.bottom: " + dependency.getBottom());
        //跟随依赖的view滑动
        ViewCompat.offsetTopAndBottom(child, dependency.getBottom() - child.getTop());

        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, RecyclerView child, View dependency) {
        super.onDependentViewRemoved(parent, child, dependency);

    }

    private void log(String log) {
        L.v("HeaderRecyclerViewBehavior", log);
    }
}
