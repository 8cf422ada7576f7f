/*
 * A ViewPager that advances pages on a timer and, given a BaseCyclePageAdapter, starts deep inside
 * the adapter's huge page range so it can be swiped both ways. The timer is a self-reposting
 * AutoPlayRunnable. Window attach and detach, temporary detach and touch gestures stop it and
 * restart it, and isStartAutoPlay keeps more than one tick from being queued. setScrollDuration
 * swaps in a FixedSpeedScroller by reflection.
 */
package com.wellatra.library.groups.uis.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class CycleViewPager extends ViewPager {
    /**
     * Quintic ease-out: with u = t - 1 it returns u^5 + 1, so 0 maps to 0, 1 maps to 1 and 0.5
     * already gives 0.96875.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0F;
        }
    };

    /**
     * Two seconds in milliseconds, the delay passed to postDelayed.
     */
    private final long DEFAULT_PLAY_DURATION = 2000L;
    private AutoPlayRunnable autoPlayRunnable;
    /**
     * Read only by AutoPlayRunnable.run, so turning it off stops play at the next tick.
     */
    private boolean isEnableAutoPlay = true;
    /**
     * True while a tick is queued; startAutoPlay returns early while it is set.
     */
    private boolean isStartAutoPlay = false;
    private long playDuration = DEFAULT_PLAY_DURATION;

    public CycleViewPager(Context context) {
        super(context);
        init();
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Keeps two pages on each side of the current one built.
     */
    private void init() {
        // 设置缓存数量
        setOffscreenPageLimit(2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startAutoPlay();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopAutoPlay();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Down and move stop play, and up and cancel restart it, so the delay counts from the end
        // of a gesture; every event still goes to super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //停止轮播
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
                //启动自动轮播
                startAutoPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
                //启动自动轮播
                startAutoPlay();
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Stops first so no tick runs against the adapter while it is being replaced.
        stopAutoPlay();
        super.setAdapter(adapter);
        if (isCycle() && getDataCount() > 1) {
            // Starts at a multiple of the data count, e.g. 5 items give page 5000, which folds to
            // item 0 and leaves 5000 pages to swipe back through.
            setCurrentItem(getDataCount() * 1000, false);
            startAutoPlay();
        }
    }

    private int getDataCount() {
        if (getAdapter() != null) {
            // A cycling adapter reports Integer.MAX_VALUE from getCount, so the real count comes
            // from its data.
            return isCycle() ? getBaseCyclePageAdapter().getDataCount() : getAdapter().getCount();
        } else {
            return 0;
        }
    }

    public boolean isCycle() {
        return getAdapter() instanceof BaseCyclePageAdapter;
    }

    private BaseCyclePageAdapter getBaseCyclePageAdapter() {
        return (BaseCyclePageAdapter) getAdapter();
    }

    public CycleViewPager setPlayDuration(long playDuration) {
        // The tick already queued keeps its old delay; later ticks use the new one.
        this.playDuration = playDuration;
        return this;
    }

    public CycleViewPager setEnableAutoPlay(boolean enableAutoPlay) {
        this.isEnableAutoPlay = enableAutoPlay;
        if (isEnableAutoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
        return this;
    }

    /**
     * 启动轮播
     */
    public void startAutoPlay() {
        //数据大于1个时，开启轮播
        if (getAdapter() != null && getDataCount() > 1) {
            // Play is already running, so posting again would queue a second tick.
            if (isStartAutoPlay) {
                return;
            }

            if (autoPlayRunnable == null) {
                autoPlayRunnable = new AutoPlayRunnable(this);
            }

            isStartAutoPlay = true;
            // Clears any queued tick so only one instance is ever pending.
            removeCallbacks(autoPlayRunnable);
            postDelayed(autoPlayRunnable, playDuration);
        } else {
            // With fewer than two pages there is nothing to rotate.
            stopAutoPlay();
        }
    }

    /**
     * 停止轮播
     */
    public void stopAutoPlay() {
        isStartAutoPlay = false;
        removeCallbacks(autoPlayRunnable);
    }

    /**
     * 动态设置切换滑动速度
     * @param duration
     */
    public void setScrollDuration(int duration) {
        try {
            // Replaces ViewPager's private mScroller field; if the field is absent or the set
            // fails, the exception is printed and the existing scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), sInterpolator);
            scroller.setDuration(duration);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 轮播的run，为静态，并使用了弱引用，阻止出现内存泄漏
     */
    static class AutoPlayRunnable implements Runnable {

        private WeakReference<CycleViewPager> cycleViewPagerWeakReference;

        public AutoPlayRunnable(CycleViewPager cycleViewPager) {
            cycleViewPagerWeakReference = new WeakReference<>(cycleViewPager);
        }

        @Override
        public void run() {
            CycleViewPager cycleViewPager = cycleViewPagerWeakReference.get();
            if (cycleViewPager == null) {
                return;
            }

            // All three conditions are checked again on each tick, since the adapter or the flags
            // may have changed since it was posted.
            if (cycleViewPager.getDataCount() > 1 && cycleViewPager.isEnableAutoPlay && cycleViewPager.isStartAutoPlay) {
                int currentItem = cycleViewPager.getCurrentItem();
                // Wraps to 0 from the last page; with 3 plain pages the order is 0, 1, 2, 0.
                if (currentItem >= cycleViewPager.getAdapter().getCount() - 1) {
                    currentItem = 0;
                } else {
                    currentItem++;
                }
                cycleViewPager.setCurrentItem(currentItem, true);
                // Reposts itself, so the chain runs until a check fails or stopAutoPlay removes
                // it.
                cycleViewPager.postDelayed(this, cycleViewPager.playDuration);
            } else {
                // Clears the flag so a later startAutoPlay can schedule play again.
                cycleViewPager.isStartAutoPlay = false;
            }
        }
    }
}
