/*
 * Closes the search screen on click by finishing its activity.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.RealSearchActivity;

public final class SearchCloseListener implements View.OnClickListener {
	final RealSearchActivity activity;
	
	public SearchCloseListener(RealSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
