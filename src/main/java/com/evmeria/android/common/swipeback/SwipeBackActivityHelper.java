package com.evmeria.android.common.swipeback;

import android.app.Activity;
import android.view.View;

/**
 * 给界面装上右滑关闭：onActivityCreate在onCreate里调用，onPostCreate在onPostCreate里调用
 */
public class SwipeBackActivityHelper {

	private final Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	/**
	 * Needs onActivityCreate first, and the content view must already be set so that it is the
	 * decor's first child.
	 */
	public void onPostCreate() {
		swipeBackLayout.attachToActivity(activity);
	}

	/**
	 * Searches the wrapped content. Returns null before onActivityCreate.
	 */
	public View findViewById(int id) {
		return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
