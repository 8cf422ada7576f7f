/*
 * Draws one dot per page of a ViewPager, with a filled dot over the current page. setViewPager
 * registers this view as the pager's page-change listener. The three callbacks record the current
 * page, the scroll offset and the scroll state, and onDraw turns these into dot positions. Counts
 * and positions go through getPageCount and toRealPosition, so a cyclic adapter's many pager
 * positions fold onto its real items. The setters change the paints or the radius and redraw, and
 * setRadius also remeasures.
 */
package com.wellatra.library.groups.uis.viewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.wellatra.library.groups.uis.viewpager.BaseCyclePageAdapter;

/**
 * 圆点页码指示器：每页画一个圆（pageColor 填充、strokeColor 描边），当前页再画一个 fillColor 的实心圆。
 * 绑定的是循环适配器（BaseCyclePageAdapter）时按真实数据条数画点，当前页取真实下标。
 * snap 为 true 时当前页圆点在翻页完成后跳到新位置，否则随手指滑动连续移动。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float radius;
    private boolean snap;

    private ViewPager viewPager;
    // 当前页（真实下标）
    private int currentPage;
    // 已选中、用于 snap 模式绘制的页
    private int snapPage;
    private float pageOffset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default radius is 3 dp. At density 2 that is 6 px, which the examples below use.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        paintPageFill.setStyle(Paint.Style.FILL);
        paintPageFill.setColor(Color.parseColor("#80FFFFFF"));
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setColor(Color.parseColor("#FFDDDDDD"));
        paintStroke.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.WHITE);
    }

    public void setPageColor(int pageColor) {
        paintPageFill.setColor(pageColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        paintFill.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        paintStroke.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        paintStroke.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Setting the same pager again only redraws. The listener registration and page state stay
        // as they are.
        if (viewPager == view) {
            invalidate();
            return;
        }
        if (viewPager != null) {
            // The old pager is detached first, so it stops driving this view.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // The state starts from the pager's current item instead of waiting for the first
            // scroll event. With a null pager the old state is left alone, and onDraw then finds
            // zero pages and draws nothing.
            currentPage = toRealPosition(viewPager.getCurrentItem());
            snapPage = currentPage;
            pageOffset = 0;
        }
        requestLayout();
        invalidate();
    }

    /**
     * 页数：循环适配器取真实数据条数
     */
    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        if (adapter instanceof BaseCyclePageAdapter) {
            // A cyclic adapter reports a larger count to the pager, so the dots follow its data
            // count instead.
            return ((BaseCyclePageAdapter) adapter).getDataCount();
        }
        return adapter.getCount();
    }

    private int toRealPosition(int position) {
        int count = getPageCount();
        if (count <= 0) {
            return 0;
        }
        // Maps a pager position onto 0..count-1. For example, position 7 with 3 data items gives
        // 1. With no pages it returns 0.
        return position % count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The adapter may have shrunk since the page was recorded. Clamping keeps the fill dot on
        // a drawn dot.
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        if (snapPage >= count) {
            snapPage = count - 1;
        }

        // 圆心间距为 3 个半径，整排在可用宽度内水平居中
        final float spacing = radius * 3;
        // With 4 pages at radius 6 the spacing is 18, so the row is 3 × 18 + 12 = 66 px wide. The
        // first centre sits 6 px in from the row's left edge.
        final float rowWidth = (count - 1) * spacing + radius * 2;
        final float contentLeft = getPaddingLeft();
        final float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final float firstCx = contentLeft + (contentWidth - rowWidth) / 2f + radius;
        final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        // Shrinking the fill by half the stroke width keeps it inside the ring, whose stroke is
        // centred on radius. For example, a 2 px stroke gives a fill radius of 5, with the ring
        // drawn at 6.
        float pageFillRadius = radius;
        if (paintStroke.getStrokeWidth() > 0) {
            pageFillRadius -= paintStroke.getStrokeWidth() / 2.0f;
        }
        for (int i = 0; i < count; i++) {
            float cx = firstCx + i * spacing;
            // A fully transparent page colour skips the fill. The ring is drawn only when the
            // stroke width is above zero, since only then do the two radii differ.
            if (paintPageFill.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, pageFillRadius, paintPageFill);
            }
            if (pageFillRadius != radius) {
                canvas.drawCircle(cx, cy, radius, paintStroke);
            }
        }

        // 当前页的实心圆；最后一页往后滑时不越过末尾
        float fillPosition = snap ? snapPage : currentPage;
        // Outside snap mode the dot slides with the scroll offset: page 1 with offset 0.4 draws at
        // 1.4 × spacing. On the last page the offset is left out, so the dot never goes past the
        // last dot, for example when a cyclic pager scrolls from the last real item back to the
        // first.
        if (!snap && currentPage < count - 1) {
            fillPosition += pageOffset;
        }
        canvas.drawCircle(firstCx + fillPosition * spacing, cy, radius, paintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Uses the same geometry as onDraw plus one pixel. For example, 4 pages at radius 6 ask
        // for 4 × 12 + 3 × 6 + 1 = 67 px plus padding. resolveSize then applies the parent's
        // limits.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * radius + 1);
        int desiredHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This fires repeatedly while the pager scrolls, so outside snap mode it is what moves the
        // fill dot from frame to frame.
        currentPage = toRealPosition(position);
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // 手指拖动中或空闲时直接更新；惯性滑动中由 onPageScrolled 更新
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // Outside snap mode, a selection made while the pager is dragging or settling is left
            // to onPageScrolled. In snap mode onDraw draws snapPage, so snapPage moves here on
            // every selection.
            currentPage = toRealPosition(position);
            snapPage = currentPage;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only onPageSelected reads this.
        scrollState = state;
    }
}
