/*
 * ExRecyclerView is a RecyclerView that wraps the caller's adapter in an InnerAdapter carrying an
 * optional pull-down header refresh view, a load-more footer view and a plain header view. Touch
 * events drive the pull-down path: onTouchEvent tracks the finger in a FloatRoute, asks
 * isReadyForPullStart whether a pull may begin, feeds the vertical delta to the header view and
 * fires onRefresh on release. Scroll-state changes drive the load-more path, which calls
 * onLoadMore when the list settles near its end. Refresh views must be set up through the enable
 * methods before setAdapter, because they are only handed to the wrapper there.
 */
package com.wellatra.library.groups.uis.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.wellatra.library.groups.common.util.DensityUtil;
import com.wellatra.library.groups.common.util.FloatRoute;
import com.wellatra.library.groups.common.util.L;
import com.wellatra.library.groups.uis.recyclerview.layoutmanager.ExGridLayoutManager;
import com.wellatra.library.groups.uis.recyclerview.refresh.FooterRefreshView;
import com.wellatra.library.groups.uis.recyclerview.refresh.HeaderRefreshView;
import com.wellatra.library.groups.uis.recyclerview.refresh.IOnRefreshListener;
import com.wellatra.library.groups.uis.recyclerview.refresh.RefreshView;
import com.wellatra.library.groups.uis.util.RecyclerViewUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe RecyclerView
 */
public class ExRecyclerView extends RecyclerView {

    /**
     * Refresh views handed to InnerAdapter in setAdapter; the state codes used on them here are 1
     * while loading more, 2 after loading completes and 3 when there is no more.
     */
    private RefreshView mHeaderRefreshView;
    private RefreshView mFooterRefreshView;
    private boolean enableHeaderRefresh;
    private boolean enableFooterRefresh;
    private View mHeaderView;
    private FloatRoute touchFloatRoute = new FloatRoute();
    /**
     * True from the move where a pull is accepted until the gesture ends; while true, moves go to
     * mHeaderRefreshView, which isReadyForPullStart has checked is non-null.
     */
    private boolean isStartPull;
    private InnerAdapter innerAdapter;
    private IOnRefreshListener onRefreshListener;
    /**
     * 刷新控件位于最后几个位置才需要加载更多数据
     */
    private int footerVisiblePosition = 0;

    /**
     * Extra listeners that see every event reaching onTouchEvent, before any pull handling.
     */
    private List<OnTouchListener> touchListenerList = new ArrayList<>();
    private List<OnScrollListener> mEXScrollListenerList = new ArrayList<>();

    // Pull Listener
    private OnPullListener pullListener;

    /**
     * Shared defaults; changing them affects only refresh views created afterwards by the
     * single-argument enable methods, and the footer position is used when the instance value is 0
     * or less.
     */
    public static int defaultHeaderAnimResId = -1;
    public static ImageView.ScaleType defaultHeaderScaleType = ImageView.ScaleType.FIT_XY;
    public static int defaultHeaderImgViewWidth = -1;
    public static int defaultHeaderImgViewHeight = DensityUtil.dp2px(75);
    public static int defaultHeaderContainerPaddingTop = 0;
    public static int defaultHeaderContainerPaddingBottom = 0;

    public static int defaultFooterAnimResId = -1;
    public static int defaultFooterImgViewWidth = -1;
    public static int defaultFooterImgViewHeight = DensityUtil.dp2px(75);
    public static int defaultFooterVisiblePosition = 1;

    public ExRecyclerView(Context context) {
        super(context);
        init();
    }


    public ExRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void logE(String message) {
        L.v(ExRecyclerView.this.getClass().getSimpleName(), message);
    }

    /**
     * Hooks scroll-state changes so load-more is checked each time scrolling stops.
     */
    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scorllChangeForLoadingMore(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * The add, remove and clear overrides keep mEXScrollListenerList matching the listeners
     * registered with RecyclerView, including the one added in init.
     */
    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        super.addOnScrollListener(listener);
        mEXScrollListenerList.add(listener);
    }

    @Override
    public void removeOnScrollListener(OnScrollListener listener) {
        super.removeOnScrollListener(listener);
        mEXScrollListenerList.remove(listener);
    }

    @Override
    public void clearOnScrollListeners() {
        super.clearOnScrollListeners();
        mEXScrollListenerList.clear();
    }


    /**
     * Loads more only when scrolling stops, the footer is enabled and not already loading or
     * finished, and the last visible position is within the threshold of the end; for example, 20
     * items and a threshold of 1 trigger once position 19 is visible.
     */
    private void scorllChangeForLoadingMore(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (enableFooterRefresh && mFooterRefreshView != null
                    && mFooterRefreshView.getState() != 1
                    && mFooterRefreshView.getState() != 3
                    && onRefreshListener != null && getAdapter() != null) {
                int lastVisibleItemPosition = RecyclerViewUtil.findLastVisibleItemPosition(this);
                if (getChildCount() > 0
                        && lastVisibleItemPosition >= (getAdapter().getItemCount() - (footerVisiblePosition <= 0 ? defaultFooterVisiblePosition : footerVisiblePosition))
                        && getAdapter().getItemCount() > getChildCount()) {

                    // No load starts while a pull-down refresh is in progress, that is, while the
                    // header state is anything other than 0 or 3.
                    if (mHeaderRefreshView == null || (mHeaderRefreshView != null && (mHeaderRefreshView.getState() == 0 || mHeaderRefreshView.getState() == 3))) {
                        // 最后一个可见的ITEM是否为footView
                        mFooterRefreshView.setState(1);
                        onRefreshListener.onLoadMore();
                    }

                }
            }
        }
    }

    /**
     * smoothScrollToPosition 只能让任意位置的item移动到可见区域，不能让其滚动到真正的顶部
     * 该方法能够让任意的position item 移动到顶部
     *
     * @param position
     */
    public void smoothScrollToPositionFromTop(int position, int offset) {
        // Does nothing unless the layout manager implements ISmoothScroll.
        if (getLayoutManager() instanceof ISmoothScroll) {
            ((ISmoothScroll) getLayoutManager()).smoothScrollToPositionFromTop(this, position, offset);
        }
    }

    /**
     * scrollToPosition 只能让任意位置的item移动到可见区域，不能让其滚动到真正的顶部
     * 该方法能够让任意的position item 移动到顶部
     *
     * @param position
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (getLayoutManager() instanceof ISmoothScroll) {
            ((ISmoothScroll) getLayoutManager()).scrollToPositionOffset(position, offset);
        }
    }

    public int getFooterVisiblePosition() {
        return footerVisiblePosition;
    }

    public void setFooterVisiblePosition(int footerVisiblePosition) {
        this.footerVisiblePosition = footerVisiblePosition;
    }

    /**
     * Forces a full layout pass by clearing RecyclerView's private layout-suppression fields via
     * reflection and then calling its private dispatchLayout.
     */
    public void reForceLayout() {
        forceLayout();

        try {
            Class<?> rvClass = ExRecyclerView.this.getClass();
            // Walks up from any subclass to RecyclerView itself, where the private fields are
            // declared.
            while (rvClass != RecyclerView.class) {
                rvClass = rvClass.getSuperclass();
            }
            // Each field has its own try block, so a missing field does not stop the others from
            // being reset or dispatchLayout from running.
            try {
                Field mEatRequestLayout = rvClass.getDeclaredField("mEatRequestLayout");
                mEatRequestLayout.setAccessible(true);
                try {
                    mEatRequestLayout.set(ExRecyclerView.this, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If writing a boolean fails, the field is written as the int 0, so either
                    // field type ends up cleared.
                    mEatRequestLayout.set(ExRecyclerView.this, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Field mInterceptRequestLayoutDepth = rvClass.getDeclaredField("mInterceptRequestLayoutDepth");
                mInterceptRequestLayoutDepth.setAccessible(true);
                mInterceptRequestLayoutDepth.set(ExRecyclerView.this, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Field mLayoutFrozen = rvClass.getDeclaredField("mLayoutFrozen");
                mLayoutFrozen.setAccessible(true);
                mLayoutFrozen.set(ExRecyclerView.this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Method dispatchLayout = rvClass.getDeclaredMethod("dispatchLayout");
            dispatchLayout.setAccessible(true);
            dispatchLayout.invoke(ExRecyclerView.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ExRecyclerView enableHeaderRefresh(boolean enable) {
        return enableHeaderRefresh(enable, defaultHeaderAnimResId);
    }

    public ExRecyclerView enableFooterRefresh(boolean enable) {
        return enableFooterRefresh(enable, defaultFooterAnimResId);
    }

    /**
     * Only logs when called after setAdapter; the adapter already built keeps its old refresh
     * views until setAdapter runs again.
     */
    public ExRecyclerView enableHeaderRefresh(boolean enable, int animResId) {
        if (innerAdapter != null) {
            logE("enableHeaderRefresh 必须在 setAdapter 之前调用");
        }
        this.enableHeaderRefresh = enable;
        // Passing false clears the flag but keeps any view already created.
        if (enableHeaderRefresh) {
            mHeaderRefreshView = new HeaderRefreshView(getContext(), animResId);
        }
        return this;
    }

    public ExRecyclerView enableFooterRefresh(boolean enable, int animResId) {
        if (innerAdapter != null) {
            logE("enableFooterRefresh 必须在 setAdapter 之前调用");
        }
        this.enableFooterRefresh = enable;
        if (enableFooterRefresh) {
            mFooterRefreshView = new FooterRefreshView(getContext(), animResId);
        }
        return this;
    }

    public ExRecyclerView enableHeaderRefresh(boolean enable, RefreshView headerRefreshView) {
        if (innerAdapter != null) {
            logE("enableHeaderRefresh 必须在 setAdapter 之前调用");
        }
        this.enableHeaderRefresh = enable;
        if (enableHeaderRefresh) {
            mHeaderRefreshView = headerRefreshView;
        }
        return this;
    }

    public ExRecyclerView enableFooterRefresh(boolean enable, RefreshView footerRefreshView) {
        if (innerAdapter != null) {
            logE("enableFooterRefresh 必须在 setAdapter 之前调用");
        }
        this.enableFooterRefresh = enable;
        if (enableFooterRefresh) {
            mFooterRefreshView = footerRefreshView;
        }
        return this;
    }


    /**
     * Also updates and refreshes the live wrapper, so a header set after setAdapter still appears.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        if (innerAdapter != null) {
            innerAdapter.setHeaderView(headerView);
            innerAdapter.notifyDataSetChanged();
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void removeHeaderView() {

        if (innerAdapter != null) {
            innerAdapter.setHeaderView(null);
            innerAdapter.notifyDataSetChanged();
        }
        mHeaderView = null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter clears the wrapper, and the grid layout manager receives that null too.
        if (adapter != null) {
            innerAdapter = new InnerAdapter(adapter, this.enableHeaderRefresh, mHeaderRefreshView, this.enableFooterRefresh, mFooterRefreshView, mHeaderView);
        } else {
            innerAdapter = null;
        }

        // The grid layout manager gets the same wrapper that is installed below.
        if (getLayoutManager() instanceof ExGridLayoutManager) {
            ((ExGridLayoutManager) getLayoutManager()).setInnerAdapter(innerAdapter);
        }

        super.setAdapter(innerAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Listeners see every event, even ones the pull logic later consumes.
        notifyTouchListener(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchFloatRoute.setDown(e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A down Y of 0 is taken as no recorded start, and this move becomes the start
                // point.
                if (touchFloatRoute.getDownY() == 0) {
                    touchFloatRoute.setDown(e.getX(), e.getY());
                }

                //这里获取一下Y轴滑动的偏移量，考虑支持双向加载数据，deltaY>0往下拉，小于0往上拉
                final float deltaY = touchFloatRoute.getDeltaY();
                touchFloatRoute.setCurrent(e.getX(), e.getY());
                if (!isStartPull) {
                    isStartPull = isReadyForPullStart();
                }
                if (isStartPull) {
                    mHeaderRefreshView.onMove(deltaY);
                    // While the header shows and its state is below 2, the event is consumed
                    // without calling super, so the list does not scroll under the pull.
                    if (mHeaderRefreshView.getVisibleHeight() > 0 && mHeaderRefreshView.getState() < 2) {
                        //这里拦截下来，不分发到Adapter了(也可以做一些回弹的效果，处于设置refreshview不可见的高度)
                        //下拉刷新出来的时候，就不让显示加载更多的视图
                        return false;

                    }
                }
                break;
            // Up, cancel and any other action end the gesture; releaseAction decides whether the
            // pull went far enough to refresh.
            default:
                touchFloatRoute.reset();
                if (isStartPull) {
                    if (mHeaderRefreshView.releaseAction()) {
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    }
                }
                isStartPull = false;
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 是否满足开始下拉刷新的条件
     *
     * @return
     */
    private boolean isReadyForPullStart() {

        if (!enableHeaderRefresh || mHeaderRefreshView == null || mHeaderRefreshView.getParent() == null) {
            return false;
        }

        if (Math.abs(touchFloatRoute.getTotalDeltaX()) > 10 ||
                touchFloatRoute.getTotalDeltaY() < 5) {
            return false;
        }

        if (null != pullListener
                && pullListener.readyPullStartInterceptor(mHeaderRefreshView, touchFloatRoute)) {
            return false;
        }

        return true;
    }


    /**
     * Called when the UI is ready to go back to the "pull to refresh" state
     */
    public void onRefreshComplete() {

        if (mHeaderRefreshView != null) {
            mHeaderRefreshView.refreshComplete();
        }
        loadMoreComplete();
    }

    public void onLoadMoreComplete() {
        loadMoreComplete();
    }

    /**
     * State 3 stops scorllChangeForLoadingMore from loading until a complete method sets the state
     * back to 2.
     */
    public void onLoadNoMoreComplete() {
        if (mFooterRefreshView != null) {
            setNoMore(true);
        }
    }

    private void setNoMore(boolean bool) {
        if (mFooterRefreshView != null) {
            mFooterRefreshView.setState(bool ? 3 : 2);
        }
    }

    private void loadMoreComplete() {
        if (mFooterRefreshView != null) {
            mFooterRefreshView.setState(2);
        }
    }

    /**
     * ---------------------
     * Touch Event 分发
     * ---------------------
     */
    private void notifyTouchListener(MotionEvent event) {
        for (OnTouchListener listener : touchListenerList) {
            listener.onTouchEvent(event);
        }
    }

    public void addTouchListener(OnTouchListener listener) {
        touchListenerList.add(listener);
    }

    public void removeTouchListener(OnTouchListener listener) {
        touchListenerList.remove(listener);
    }

    public IOnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setOnRefreshListener(IOnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public OnPullListener getPullListener() {
        return pullListener;
    }

    public void setPullListener(OnPullListener pullListener) {
        this.pullListener = pullListener;
    }

    /**
     * Returns the live list, so changes made through it skip RecyclerView's own registration.
     */
    public List<OnScrollListener> getEXScrollListenerList() {
        return mEXScrollListenerList;
    }

    public interface OnTouchListener {
        void onTouchEvent(MotionEvent e);
    }

    // ===========================================================
    // Pull Listener
    // ===========================================================

    public interface OnPullListener {

        // 拦截准备下拉刷新的事件
        boolean readyPullStartInterceptor(View headerView, FloatRoute floatRoute);

    }
}
