/*
 * Two callbacks, one for a refresh and one for loading more.
 */
package com.wellatra.library.groups.uis.recyclerview.refresh;

public interface IOnRefreshListener {
	/**
	 * 正在刷新
	 */
	public void onRefresh();

	/**
	 * 加载更多
	 */
	public void onLoadMore();
}
