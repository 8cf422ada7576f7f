/*
 * Base for the pull-to-refresh header and footer: a LinearLayout holding an inflated container
 * whose layout height is the visible height. onMove changes that height by each drag delta and
 * switches between normal and release-to-refresh once it passes the measured height. releaseAction
 * then either starts refreshing and animates back to the measured height, or animates to zero.
 * refreshComplete shows the done state and collapses shortly after. Each state change goes through
 * setState, which calls the subclass hook, stores the state and notifies the listener.
 */
package com.wellatra.library.groups.uis.recyclerview.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wellatra.library.groups.uis.R;

public abstract class RefreshView extends LinearLayout implements IRefreshLayout {

	protected View mContainerView;

	private int mState = STATE_NORMAL;
	protected int animResId = -1;
	protected FrameLayout refreshFrameLay;
	/**
	 * Full content height, measured once in init. It is the release threshold and also the resting
	 * height while refreshing.
	 */
	private int mMeasuredHeight;

	protected OnPullListener onPullListener;

	public RefreshView(Context context, int resId) {
		super(context);
		// Set before init so that getInnerRefreshView, which init calls, can read it. The other
		// constructors leave it at -1.
		this.animResId = resId;
		init();
	}

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public RefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		// 初始化属性
		setBackgroundColor(Color.TRANSPARENT);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);
		setLayoutParams(layoutParams);
		setPadding(0, 0, 0, 0);

		// 初始化刷新容器内容
		mContainerView = LayoutInflater.from(getContext()).inflate(R.layout.uis_header_footer_refresh, null);
		// Hooks called here run inside the base constructor, before any subclass constructor body,
		// so overrides must not depend on subclass state.
		LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, getInitRefreshViewHeight());
		addView(mContainerView, llp);
		// setVisibleHeight 方法是用高度控制的显示效果，所以必须设置gravity为bottom，否则高度改变的时候是更加中间的位置判断改变的
		setGravity(Gravity.BOTTOM);

		refreshFrameLay = (FrameLayout) findViewById(R.id.refreshFrameLay);
		refreshFrameLay.setPadding(0, getInitRefreshViewPaddingTop(),
				0, getInitRefreshViewPaddingBottom());
		final View innerView = getInnerRefreshView();
		if (innerView != null) {
			refreshFrameLay.addView(innerView);
		}

		// 获得刷新视图的高度
		measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mMeasuredHeight = getMeasuredHeight();
	}

	protected int getInitRefreshViewHeight() {
		return 0;
	}

	protected int getInitRefreshViewPaddingTop() {
		return 0;
	}

	protected int getInitRefreshViewPaddingBottom() {
		return 0;
	}

	/**
	 * 需要在子类实现，进行自定义初始化刷新视图内容
	 */
	public abstract View getInnerRefreshView();

	/**
	 * 设置可见高度
	 */
	public void setVisibleHeight(int height) {
		// Negative heights, such as a drag past zero, are clamped to 0.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContainerView.getLayoutParams();
		lp.height = height;
		mContainerView.setLayoutParams(lp);
	}

	/**
	 * 获取可见高度
	 */
	public int getVisibleHeight() {
		LayoutParams lp = (LayoutParams) mContainerView.getLayoutParams();
		return lp.height;
	}

	/**
	 * 获取刷新视图高度，即：下拉刷新的最大高度
	 */
	public int getRefreshHeight() {
		return mMeasuredHeight;
	}

	public int getState() {
		return mState;
	}

	/**
	 * 改变状态
	 */
	@Override
	public final void setState(int state) {
		// Makes the indicator frame visible before the subclass hook runs. The footer's load-more
		// codes 1 and 2 share these values and take the same path.
		switch (state) {
			case STATE_RELEASE_TO_REFRESH: // 释放刷新
				refreshFrameLay.setVisibility(View.VISIBLE);
				break;
			case STATE_REFRESHING:
				refreshFrameLay.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		setStateInternal(state);
		// mState is updated only after the hook, which lets the hook compare against the previous
		// state.
		mState = state;

		if (onPullListener != null) {
			onPullListener.onStateChange(state);
		}
	}

	/**
	 * 改变状态
	 */
	public abstract void setStateInternal(int state);

	@Override
	public void onMove(float delta) {
		// Upward drags are ignored while collapsed. Example: visible 10 and delta -20 give
		// newHeight -10; the listener receives -10 and the height clamps to 0.
		if (getVisibleHeight() > 0 || delta > 0) {
			int newHeight = (int) delta + getVisibleHeight();

			setVisibleHeight(newHeight);
			if (onPullListener != null) {
				onPullListener.onPull(newHeight);
			}

			// Only NORMAL and RELEASE_TO_REFRESH switch here. While refreshing or done, the drag
			// resizes the view without changing state.
			if (mState <= STATE_RELEASE_TO_REFRESH) {
				// 下拉时，只有头部刷新视图的部分，可以看见时才设为"释放更新"
				if (getVisibleHeight() > mMeasuredHeight) {
					setState(STATE_RELEASE_TO_REFRESH);
				} else {
					setState(STATE_NORMAL);
				}
			}
		}
	}

	@Override
	public boolean releaseAction() {
		boolean isOnRefresh = false;
		int height = getVisibleHeight();
		// 下拉时，只有头部刷新视图的部分，完全可见时才算 刷新动作
		if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
			isOnRefresh = true;
			setState(STATE_REFRESHING);
		}

		// A view that is already refreshing is not reset; it animates back to its measured height.
		if (mState != STATE_REFRESHING) {
			reset();
		}
		// 如果下拉距离超过刷新视图原始高度，则将拉伸的高度还原为当初刷新视图原始高度，并显示刷新动画
		if (mState == STATE_REFRESHING) {
			smoothScrollTo(mMeasuredHeight);
		}
		return isOnRefresh;
	}

	@Override
	public void refreshComplete() {
		// The done state shows for 200 ms before the 300 ms collapse, after which the state
		// returns to NORMAL.
		setState(STATE_DONE);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				reset();
			}
		}, 200);
	}

	private void reset() {
		smoothScrollTo(0, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				setState(STATE_NORMAL);
			}

			// A paused collapse also returns the state to NORMAL.
			@Override
			public void onAnimationPause(Animator animation) {
				super.onAnimationPause(animation);
				setState(STATE_NORMAL);
			}

		});
	}

	private void smoothScrollTo(int destHeight) {
		this.smoothScrollTo(destHeight, null);
	}

	private void smoothScrollTo(int destHeight, AnimatorListenerAdapter animatorListenerAdapter) {
		// The property name makes the animator call setVisibleHeight by reflection on each frame,
		// so renaming that method breaks every scroll animation.
		ObjectAnimator animator = ObjectAnimator.ofInt(this
				, "visibleHeight", getVisibleHeight(), destHeight)
				.setDuration(300);
		if (animatorListenerAdapter != null) {
			animator.addListener(animatorListenerAdapter);
		}
		animator.start();
	}

	public OnPullListener getOnPullListener() {
		return onPullListener;
	}

	public void setOnPullListener(OnPullListener onPullListener) {
		this.onPullListener = onPullListener;
	}

	public int getAnimResId() {
		return animResId;
	}

	/**
	 * Both callbacks default to no-ops, so a listener overrides only what it needs.
	 */
	public static abstract class OnPullListener {

		/**
		 * 下拉状态回调
		 */
		public void onStateChange(int state) {
		}

		/**
		 * 下拉高度回调
		 */
		public void onPull(int distance) {
		}
	}

}
