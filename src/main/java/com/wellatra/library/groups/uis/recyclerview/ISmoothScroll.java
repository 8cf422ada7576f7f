package com.wellatra.library.groups.uis.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Layout managers implement this to support ExRecyclerView's scroll-to-top methods. With any other
 * manager those methods do nothing.
 */
public interface ISmoothScroll {

    /**
     * 平滑滚动到指定位置，并让其距顶部 offset
     *
     * @param position
     * @param offset
     */
    void smoothScrollToPositionFromTop(RecyclerView recyclerView, int position, int offset);

    /**
     * 滚动到指定位置，并让其距顶部 offset
     *
     * @param position
     * @param offset
     */
    void scrollToPositionOffset(int position, int offset);
}
