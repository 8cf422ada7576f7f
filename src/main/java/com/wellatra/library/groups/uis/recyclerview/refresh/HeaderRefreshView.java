/*
 * Shows an image with a frame animation above the list, and the base class stretches it while the
 * user pulls down. Padding and image size come from static defaults on ExRecyclerView. The image
 * is built inside the base constructor, and that is where its animation drawable is captured.
 * setStateInternal starts the animation in the release-to-refresh and refreshing states and stops
 * it on return to normal.
 */
package com.wellatra.library.groups.uis.recyclerview.refresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wellatra.library.groups.uis.recyclerview.ExRecyclerView;

/**
 * 头部刷新视图
 */
public class HeaderRefreshView extends RefreshView {
	private AnimationDrawable mAnimationDrawble;

	public HeaderRefreshView(Context context, int resId) {
		super(context, resId);
	}

	public HeaderRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HeaderRefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected int getInitRefreshViewPaddingTop() {
		// 设置头部刷新视图内边距
		return ExRecyclerView.defaultHeaderContainerPaddingTop;
	}

	@Override
	protected int getInitRefreshViewPaddingBottom() {
		// 设置头部刷新视图内边距
		return ExRecyclerView.defaultHeaderContainerPaddingBottom;
	}

	/**
	 * 需要在子类实现，进行自定义初始化头部刷新视图内容
	 */
	@Override
	public View getInnerRefreshView() {
		ImageView imageview = new ImageView(getContext());
		imageview.setScaleType(ExRecyclerView.defaultHeaderScaleType);
		// A missing resource id leaves the drawable null, and the state switch then skips every
		// start and stop call.
		if (animResId != -1) {
			imageview.setBackgroundResource(animResId);
		}
		mAnimationDrawble = (AnimationDrawable) imageview.getBackground();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ExRecyclerView.defaultHeaderImgViewWidth, ExRecyclerView.defaultHeaderImgViewHeight);
		params.gravity = Gravity.CENTER;
		imageview.setLayoutParams(params);
		return imageview;
	}

	@Override
	public void setStateInternal(int state) {
		// This runs before the base stores the new state, so getState still returns the old one.
		// Repeating the current state does nothing here, though the base still stores it and
		// notifies its listener.
		if (state == getState()) {
			return;
		}
		switch (state) {
			case STATE_NORMAL: // 正常
				if (mAnimationDrawble != null) {
					mAnimationDrawble.stop();
				}
				break;
			case STATE_RELEASE_TO_REFRESH: // 释放刷新
				if (mAnimationDrawble != null) {
					mAnimationDrawble.start();
				}
				break;
			case STATE_REFRESHING: // 正在加载
				if (mAnimationDrawble != null) {
					mAnimationDrawble.start();
				}
				break;
			default:
				break;
		}
	}

}
