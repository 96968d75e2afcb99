/*
 * Empties the search field in place on click. If RealSearchTextWatcher is attached, it then sees
 * empty text, shows the search icon and hides the list.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.RealSearchActivity;

public final class SearchClearListener implements View.OnClickListener {
	final RealSearchActivity activity;
	
	public SearchClearListener(RealSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		RealSearchActivity.getSearchInput(activity).getText().clear();
	}
}
