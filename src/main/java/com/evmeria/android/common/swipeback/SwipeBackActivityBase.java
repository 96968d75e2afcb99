package com.evmeria.android.common.swipeback;

/**
 * 可以从屏幕左边缘右滑关闭的界面
 */
public interface SwipeBackActivityBase {

	/**
	 * Lets callers tune the swipe, e.g. through setEnableGesture.
	 */
	SwipeBackLayout getSwipeBackLayout();

	void setSwipeBackEnable(boolean enable);

	/**
	 * 滑出界面并关闭
	 */
	void scrollToFinishActivity();
}
