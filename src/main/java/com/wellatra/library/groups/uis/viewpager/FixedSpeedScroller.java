/*
 * Makes every ViewPager page change take the same time. Both startScroll overloads pass the
 * duration set by setDuration to Scroller, so any duration the caller supplies has no effect.
 */
package com.wellatra.library.groups.uis.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager 用的 Scroller：无论 ViewPager 传入多长的时间，每次翻页都用 setDuration 设置的固定时长。
 */
public class FixedSpeedScroller extends Scroller {

    // 默认与 Scroller 的默认时长一致
    private int duration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
