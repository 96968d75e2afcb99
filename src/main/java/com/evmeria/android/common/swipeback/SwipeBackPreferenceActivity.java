/*
 * A PreferenceActivity that adds a swipe-back gesture by delegating to a SwipeBackActivityHelper
 * created in onCreate. The layout accessor and the swipe controls all need onCreate to have run
 * first.
 */
package com.evmeria.android.common.swipeback;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

public class SwipeBackPreferenceActivity extends PreferenceActivity implements SwipeBackActivityBase {
	
	private SwipeBackActivityHelper mHelper;
	
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v != null) {
			return v;
		}

		// Views missing from the activity's own tree are looked up through the helper. Before
		// onCreate the helper is null, so null is returned.
		return mHelper != null ? mHelper.findViewById(id) : null;
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mHelper.getSwipeBackLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SwipeBackActivityHelper(this);
		mHelper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.onPostCreate();
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		getSwipeBackLayout().scrollToFinishActivity();
	}

}
