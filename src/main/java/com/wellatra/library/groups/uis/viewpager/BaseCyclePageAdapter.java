/*
 * Makes a view-caching pager adapter appear endless: with more than one data item it reports
 * Integer.MAX_VALUE pages and folds each pager position back onto the data by modulo. Subclasses
 * bind views by the folded position, while the view is cached under the raw pager position.
 */
package com.wellatra.library.groups.uis.viewpager;

import android.view.View;
import android.view.ViewGroup;

import com.wellatra.library.groups.uis.adapter.CustomCachePagerAdapter;

/**
 * 为PagerAdapter扩展循环功能,重写父类instantiateItemWrapped方法即可实现
 * 带有 view缓存功能
 */
public abstract class BaseCyclePageAdapter<T> extends CustomCachePagerAdapter<T> {
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The subclass binds data by the folded position, but the view is cached under the raw
        // position the pager uses.
        View itemView = instantiateItemWrapped(container, getCachedView(), getRealPosition(position));
        addViewAndCache(itemView, position);
        return itemView;
    }

    @Override
    public View instantiateItemWrapped(ViewGroup container, View view, int position) {
        return super.instantiateItemWrapped(container, view, position);
    }


    public int getDataCount() {
        return dataList.size();
    }

    @Override
    public final int getCount() {
        int count = getDataCount();
        // Zero or one item is not cycled, so the real count is returned unchanged.
        return count > 1 ? Integer.MAX_VALUE : count;
    }

    public int getRealPosition(final int position) {
        int realPosition = position;
        if (getCount() == Integer.MAX_VALUE) {
            // Folds by the parent's count; if that count is 3, position 3001 maps to 1.
            realPosition = position % super.getCount();
        }
        return realPosition;
    }
}
