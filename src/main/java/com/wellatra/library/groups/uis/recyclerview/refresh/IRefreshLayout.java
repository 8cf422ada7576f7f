/*
 * Declares the state codes and drag callbacks shared by the header and footer refresh views.
 */
package com.wellatra.library.groups.uis.recyclerview.refresh;

public abstract interface IRefreshLayout {
    public final static int STATE_NORMAL = 0; // 正常
    public final static int STATE_RELEASE_TO_REFRESH = 1; // 释放刷新
    public final static int STATE_REFRESHING = 2; // 正在加载
    /**
     * Load-more codes reuse the pull codes' values: LOADMORE_LOADING equals RELEASE_TO_REFRESH,
     * LOADMORE_COMPLETE equals REFRESHING, and NOMORE equals DONE. Any switch on state therefore
     * treats each pair as one case.
     */
    public final static int STATE_LOADMORE_LOADING = 1;// 正在加载更多
    public final static int STATE_LOADMORE_COMPLETE = 2; // 加载更多成功
    public final static int STATE_LOADMORE_NOMORE = 3; // 已经没有更多了
    public final static int STATE_DONE = 3; // 加载完成
    public final static int STATE_LOADMORE_FOOTER_GONE = 4; // 页脚视图消失

    /**
     * 设置当前状态
     */
    void setState(int state);

    /**
     * 偏移量变化
     */
    void onMove(float delta);

    /**
     * 释放手指要做的操作
     * 
     * @return 释放手指后触发刷新动作，则返回true，否则返回false
     */
    boolean releaseAction();

    /**
     * 刷新完成
     */
    void refreshComplete();
}
