/*
 * Shows a centred image with a frame animation below a list while more items load. The base
 * constructor builds the container and calls getInnerRefreshView, so the animation drawable is
 * captured before init() here runs. setStateInternal then starts or stops that animation and shows
 * or hides the indicator frame and the whole footer for each load-more state. Dragging has no
 * effect, because onMove, releaseAction and refreshComplete are empty.
 */
package com.wellatra.library.groups.uis.recyclerview.refresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.wellatra.library.groups.uis.recyclerview.ExRecyclerView;

public class FooterRefreshView extends RefreshView {

    private AnimationDrawable mAnimationDrawble;

    public FooterRefreshView(Context context, int resId) {
        super(context, resId);
        init();
    }

    public FooterRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FooterRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FooterRefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Runs after the base constructor, so this replaces the bottom gravity the base set.
        setGravity(Gravity.CENTER);
    }

    @Override
    protected int getInitRefreshViewHeight() {
        // 设置底部刷新视图高度
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View getInnerRefreshView() {
        ImageView imageview = new ImageView(getContext());
        imageview.setScaleType(ScaleType.FIT_XY);
        // With no resource id the background stays null and the cast yields null, and the null
        // checks in setStateInternal depend on that. A given id must name an animation drawable or
        // the cast fails.
        if (animResId != -1) {
            imageview.setBackgroundResource(animResId);
        }
        mAnimationDrawble = (AnimationDrawable) imageview.getBackground();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ExRecyclerView.defaultFooterImgViewWidth, ExRecyclerView.defaultFooterImgViewHeight);
        params.gravity = Gravity.CENTER;
        imageview.setLayoutParams(params);
        return imageview;
    }

    @Override
    public void setStateInternal(int state) {
        // The base setState runs its own switch first. LOADMORE_LOADING has the same value as
        // RELEASE_TO_REFRESH, so that switch has already made the frame visible.
        switch (state) {
            case STATE_NORMAL: // 正常
                refreshFrameLay.setVisibility(View.VISIBLE);
                if (mAnimationDrawble != null) {
                    mAnimationDrawble.start();
                }
                setVisibility(View.VISIBLE);
                break;
            case STATE_LOADMORE_LOADING: // 正在加载更多
                refreshFrameLay.setVisibility(View.VISIBLE);
                if (mAnimationDrawble != null) {
                    mAnimationDrawble.start();
                }
                setVisibility(View.VISIBLE);
                break;
            case STATE_LOADMORE_COMPLETE: // 加载更多成功
                // Hides the whole footer after a successful load, and the animation is not stopped
                // here.
                refreshFrameLay.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
                break;
            case STATE_DONE: // 已经没有更多了
                // When there is nothing more to load, the indicator frame is hidden and its
                // animation stopped, but the footer itself stays shown.
                refreshFrameLay.setVisibility(View.GONE);
                if (mAnimationDrawble != null) {
                    mAnimationDrawble.stop();
                }
                setVisibility(View.VISIBLE);
                break;
            case STATE_LOADMORE_FOOTER_GONE: // 页脚视图消失
                refreshFrameLay.setVisibility(View.GONE);
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMove(float delta) {
    }

    @Override
    public boolean releaseAction() {
        return false;
    }

    @Override
    public void refreshComplete() {
    }
}
