/*
 * On each touch, either clears a pending searching flag or hides the soft keyboard. It always
 * returns false, so the touch still reaches the view's own handling.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmeria.android.ibook.RealSearchActivity;

public final class RealSearchTouchListener implements View.OnTouchListener {
	final RealSearchActivity activity;

	public RealSearchTouchListener(RealSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While the searching flag is set, a touch only clears it and the keyboard stays; the next
		// touch hides the keyboard.
		if (RealSearchActivity.isSearching(activity)) {
			RealSearchActivity.setSearching(activity, false);
		} else {
			try {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(RealSearchActivity.getSearchInput(activity).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
