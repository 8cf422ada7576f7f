/*
 * Inflates a CycleViewPager and a CirclePageIndicator into one relative layout and keeps them
 * paired. setAdapter installs the adapter on the pager and then binds the indicator to it, and the
 * style setters pass straight through to the indicator.
 */
package com.wellatra.library.groups.uis.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellatra.library.groups.common.util.DensityUtil;
import com.wellatra.library.groups.uis.R;
import com.wellatra.library.groups.uis.viewpager.indicator.CirclePageIndicator;

public class CyclePagerIndicatorView extends RelativeLayout {

    private CycleViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    public CyclePagerIndicatorView(Context context) {
        super(context);
        init();
    }

    public CyclePagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyclePagerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CyclePagerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so both children exist before any setter runs.
     */
    private void init() {
        // Lets children draw outside this layout's bounds.
        setClipChildren(false);
        View.inflate(getContext(), R.layout.uis_cycle_pager_indicator_view, this);
        // The inflated layout must hold views with these ids and types, or the casts fail.
        viewPager = (CycleViewPager) findViewById(R.id.viewPager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
        pageIndicator.setSnap(true);
        // Default dot radius of 5 dp converted to pixels; setRadius replaces it.
        pageIndicator.setRadius(DensityUtil.dp2px(5.0F));
    }

    /**
     * The adapter is set first so the indicator binds to a pager that already has its pages.
     */
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
    }

    public CycleViewPager getViewPager() {
        return viewPager;
    }

    public void setStrokeColor(int strokeColor) {
        pageIndicator.setStrokeColor(strokeColor);
    }

    public void setStrokeWidth(float strokeWidth) {
        pageIndicator.setStrokeWidth(strokeWidth);
    }

    /**
     * Takes the same unit as the converted pixel value set in init.
     */
    public void setRadius(float radius) {
        pageIndicator.setRadius(radius);
    }

    public void setPageColor(int pageColor) {
        pageIndicator.setPageColor(pageColor);
    }

    public void setFillColor(int fillColor) {
        pageIndicator.setFillColor(fillColor);
    }

    public CirclePageIndicator getPageIndicator() {
        return pageIndicator;
    }
}
