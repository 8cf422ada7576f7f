/*
 * ViewPager drives this adapter. startUpdate and instantiateItem record the container;
 * instantiateItem then takes the oldest cached view, lets the subclass bind it and adds it to the
 * pager. destroyItem removes the page and returns its view to the cache. The object handed to
 * ViewPager for each page is the view itself, which isViewFromObject and destroyItem rely on.
 */
package com.wellatra.library.groups.uis.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 带 view 缓存的 PagerAdapter：destroyItem 移除的页面 view 放入缓存，
 * 下次 instantiateItem 时通过 getCachedView() 取出交给 instantiateItemWrapped 复用，
 * 子类只需在 instantiateItemWrapped 中创建或重新绑定页面 view。
 */
public abstract class CustomCachePagerAdapter<T> extends PagerAdapter {

    protected List<T> dataList = new ArrayList<>();

    // 被移除、等待复用的页面 view
    private final LinkedList<View> cachedViews = new LinkedList<>();

    // 正在显示（已添加到 ViewPager）的页面 view，按 pager 位置保存
    private final SparseArray<View> activeViews = new SparseArray<>();

    // 当前更新中的 ViewPager，startUpdate 时记下，供 addViewAndCache 添加页面
    private ViewGroup container;

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        this.container = container;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.container = container;
        // The default instantiateItemWrapped returns the cached view unchanged, which is null when
        // the cache is empty, so a subclass must create a view in that case.
        View itemView = instantiateItemWrapped(container, getCachedView(), position);
        addViewAndCache(itemView, position);
        return itemView;
    }

    /**
     * 创建或复用 position 对应的页面 view。
     *
     * @param view 缓存中可复用的 view，没有时为 null
     * @return 该页面的 view；默认原样返回可复用的 view
     */
    public View instantiateItemWrapped(ViewGroup container, View view, int position) {
        return view;
    }

    /**
     * 取出一个可复用的 view，缓存为空时返回 null
     */
    protected View getCachedView() {
        // poll takes from the head and destroyItem adds at the tail, so the view cached longest is
        // reused first.
        return cachedViews.poll();
    }

    /**
     * 把页面 view 加入 ViewPager（若还没有父 view），并记为 position 位置正在显示的页面
     */
    protected void addViewAndCache(View view, int position) {
        if (view == null) {
            return;
        }
        // A view that already has a parent is not added again, and nothing is added before any
        // container is known; a view from the cache has no parent because destroyItem removed it.
        if (view.getParent() == null && container != null) {
            container.addView(view);
        }
        activeViews.put(position, view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the page view as the page object.
        View view = (View) object;
        container.removeView(view);
        activeViews.remove(position);
        cachedViews.add(view);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
