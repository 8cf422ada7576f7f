/*
 * Wraps a caller's RecyclerView adapter and adds up to three rows of its own: an optional
 * pull-refresh row at position 0, an optional custom header row after it, and an optional
 * load-more row at the end. The RecyclerView's calls for those rows are answered here. Every other
 * call is passed to the wrapped adapter with the position moved down past the leading rows. Change
 * notices go the other way: the wrapped adapter's observers are ShiftedObserver wrappers that add
 * the same offset before passing a notice on. As a result, callers that notify through the wrapped
 * adapter reach the RecyclerView at the correct rows.
 */
package com.wellatra.library.groups.uis.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.library.groups.uis.recyclerview.headerfooter.HeaderFooterViewHolder;
import com.wellatra.library.groups.uis.recyclerview.refresh.RefreshView;
import com.wellatra.library.groups.uis.recyclerview.refresh.RefreshViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The extra rows use the negative view types -1, -2 and -3. getItemViewType rejects negative
     * types from the wrapped adapter, so its types can never clash with these.
     */
    public static final int TYPE_HEADER_REFRESH = -1;
    //头部视图类型
    private final int TYPE_HEADER = -3;
    public static final int TYPE_FOOTER_LOAD_MORE = -2;

    private RecyclerView.Adapter originAdapter;//用户传入的adapter

    private boolean enableHeaderRefresh;//是否以加载头部视图
    private View mHeaderRefreshView;

    private boolean enableFooterLoadMore;//是否以加载尾部视图
    private View mFooterRefreshView;

    //头部视图
    private View mHeaderView;

    /**
     * The two enable flags decide whether the refresh rows exist at all, whatever views are
     * passed. A null headerView means there is no custom header row.
     */
    public InnerAdapter(RecyclerView.Adapter originAdapter, boolean enableHeaderRefresh, View headerRefreshView,
                        boolean enableFooterLoadMore, View footerRefreshView, View headerView) {
        this.originAdapter = originAdapter;

        this.enableHeaderRefresh = enableHeaderRefresh;
        this.mHeaderRefreshView = headerRefreshView;

        this.enableFooterLoadMore = enableFooterLoadMore;
        this.mFooterRefreshView = footerRefreshView;

        this.mHeaderView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER_REFRESH) {
            // A RefreshView whose animResId is -1 is given a full-width layout only 1 pixel high.
            // Its row still takes up its position in the list but uses almost no room.
            if (((RefreshView) mHeaderRefreshView).getAnimResId() == -1) {
                //头布局
                mHeaderRefreshView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            return new RefreshViewHolder(mHeaderRefreshView);
        } else if (viewType == TYPE_FOOTER_LOAD_MORE) {
            if (((RefreshView) mFooterRefreshView).getAnimResId() == -1) {
                //尾布局
                mFooterRefreshView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            return new RefreshViewHolder(mFooterRefreshView);
        } else if (viewType == TYPE_HEADER) {
            //用户自定义的头部视图
            return new HeaderFooterViewHolder(mHeaderView);
        }
        // Any other type came from the wrapped adapter's own getItemViewType, so the wrapped
        // adapter builds the holder for it.
        return originAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With no extra rows, each position maps to the same position in the wrapped adapter, so
        // it is passed on unchanged.
        if (!enableHeaderRefresh && !enableFooterLoadMore && getHeadersCount() == 0) {
            originAdapter.onBindViewHolder(holder, position);
            return;
        }

        //如果当前是头部，则直接返回，不需要绑定数据
        if (isHeaderRefresh(position)) {
            return;
        }

        //头部视图
        if (isHeader(position)) {
            return;
        }

        if (isFooterLoadMore(position)) {
            return;
        }
        // Example: refresh row on, header view set, load-more on, 5 wrapped items. That gives 8
        // rows, and position 2 binds wrapped item 0.
        int adapterPos = getRealPosition(position);
        originAdapter.onBindViewHolder(holder, adapterPos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Same routing as the two-argument bind, with the payloads passed on for partial rebinds.
        if (!enableHeaderRefresh && !enableFooterLoadMore && getHeadersCount() == 0) {
            originAdapter.onBindViewHolder(holder, position, payloads);
            return;
        }
        //如果当前是头部，则直接返回，不需要绑定数据
        if (isHeaderRefresh(position)) {
            return;
        }

        //头部视图
        if (isHeader(position)) {
            return;
        }

        if (isFooterLoadMore(position)) {
            return;
        }
        int adapterPos = getRealPosition(position);
        originAdapter.onBindViewHolder(holder, adapterPos, payloads);
    }

    /**
     * 是否是加载更多尾部
     */
    private boolean isFooterLoadMore(int position) {
        // The load-more row is always the last position, counted over the full item count
        // including the extra rows.
        return enableFooterLoadMore && position == getItemCount() - 1;
    }

    /**
     * 是否是刷新头部
     */
    private boolean isHeaderRefresh(int position) {
        return enableHeaderRefresh && position == 0;
    }

    /**
     * 是否是头部视图
     */
    private boolean isHeader(int position) {
        // The custom header sits at 1 when the refresh row takes 0, otherwise at 0.
        if (getHeadersCount() > 0) {
            if (enableHeaderRefresh) {
                return position == 1;
            } else {
                return position == 0;
            }
        }
        return false;
    }

    /**
     * Subtracts one for the refresh row and one for a custom header. Example: both present, so
     * position 3 maps to 3 - 1 - 1 = 1. Positions of the extra rows would map below 0, so callers
     * check for those rows first.
     */
    public int getRealPosition(int position) {
        if (enableHeaderRefresh) {
            position--;
        }
        return position - getHeadersCount();
    }

    /**
     * 返回数据源头部的个数
     */
    public int getHeadersCount() {
        if (mHeaderView != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Adds one row for each enabled refresh flag: both flags give 2, one gives 1, neither
        // gives 0.
        int refreshCount = enableHeaderRefresh && enableFooterLoadMore ? 2 : (!enableHeaderRefresh && !enableFooterLoadMore ? 0 : 1);
        return originAdapter.getItemCount() + refreshCount + getHeadersCount();
    }

    @Override
    public int getItemViewType(int position) {
        //如果是刷新头部，则itemViewType等于-1值
        if (isHeaderRefresh(position)) {
            return TYPE_HEADER_REFRESH;
        }

        if (isHeader(position)) {
            return TYPE_HEADER;
        }

        if (isFooterLoadMore(position)) {
            return TYPE_FOOTER_LOAD_MORE;
        }
        int adapterPos = getRealPosition(position);
        int itemViewType = originAdapter.getItemViewType(adapterPos);
        if (itemViewType < 0) {
            throw new IllegalStateException("RecyclerView require itemViewType should be greater or equal to 0 ");
        }
        return itemViewType;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        originAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // The extra rows return their negative type constants as IDs. Wrapped items must have IDs
        // of 0 or more, so the two sets cannot collide.
        if (isHeaderRefresh(position)) {
            return TYPE_HEADER_REFRESH;
        }

        if (isHeader(position)) {
            return TYPE_HEADER;
        }

        if (isFooterLoadMore(position)) {
            return TYPE_FOOTER_LOAD_MORE;
        }

        int adapterPos = getRealPosition(position);
        long itemId = originAdapter.getItemId(adapterPos);
        if (itemId < 0) {
            throw new IllegalStateException("RecyclerView require itemId should be greater or equal to 0 ");
        }
        return itemId;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Holders built here for the extra rows get the default handling. Every other holder was
        // built by the wrapped adapter and goes back to it.
        if (holder instanceof RefreshViewHolder || holder instanceof HeaderFooterViewHolder) {
            super.onViewRecycled(holder);
        } else {
            originAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (holder instanceof RefreshViewHolder || holder instanceof HeaderFooterViewHolder) {
            return super.onFailedToRecycleView(holder);
        } else {
            return originAdapter.onFailedToRecycleView(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof RefreshViewHolder || holder instanceof HeaderFooterViewHolder) {
            super.onViewAttachedToWindow(holder);
            // In a staggered grid the extra rows span every column, as ExGridLayoutManager does.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        } else {
            originAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof RefreshViewHolder || holder instanceof HeaderFooterViewHolder) {
            super.onViewDetachedFromWindow(holder);
        } else {
            originAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Observers are registered on both adapters so that change notices from the wrapped
        // adapter reach the RecyclerView, shifted past the extra rows above the data.
        super.registerAdapterDataObserver(observer);
        // The wrapper is kept in the map so that unregister can hand the wrapped adapter the same
        // instance it registered.
        ShiftedObserver shifted = new ShiftedObserver(observer);
        shiftedObservers.put(observer, shifted);
        originAdapter.registerAdapterDataObserver(shifted);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        // An observer that was never registered here finds no wrapper and leaves the wrapped
        // adapter alone.
        RecyclerView.AdapterDataObserver shifted = shiftedObservers.remove(observer);
        if (shifted != null) {
            originAdapter.unregisterAdapterDataObserver(shifted);
        }
    }

    private final Map<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver> shiftedObservers = new HashMap<>();

    /**
     * Passes the wrapped adapter's notices on with positions moved down by the rows above the data.
     */
    private class ShiftedObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.AdapterDataObserver observer;

        ShiftedObserver(RecyclerView.AdapterDataObserver observer) {
            this.observer = observer;
        }

        /**
         * Read at each notice, so it follows the current flags and header view. Example: refresh
         * row on and a header view set gives 2, so an insert at wrapped position 0 is reported at
         * 2.
         */
        private int shift() {
            return (enableHeaderRefresh ? 1 : 0) + getHeadersCount();
        }

        @Override
        public void onChanged() {
            // This notice carries no positions, so it goes through unshifted.
            observer.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            observer.onItemRangeChanged(positionStart + shift(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            observer.onItemRangeChanged(positionStart + shift(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            observer.onItemRangeInserted(positionStart + shift(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            observer.onItemRangeRemoved(positionStart + shift(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends of a move get the same shift, so the distance between them is kept.
            observer.onItemRangeMoved(fromPosition + shift(), toPosition + shift(), itemCount);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attach and detach go only to the wrapped adapter, so it sees the RecyclerView it is
        // shown in.
        originAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        originAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Setting or clearing the header view changes getHeadersCount. That in turn changes the item
     * count, every position past the refresh row, and the shift applied to later notices. This
     * method sends no change notice of its own.
     */
    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }
}
