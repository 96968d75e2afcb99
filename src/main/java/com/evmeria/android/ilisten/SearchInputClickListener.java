/*
 * Tapping the search field sets the searching flag and shows the stored search history, converted
 * to words, in list mode 4096. Filter results use mode 4097 instead.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.RealSearchActivity;

public final class SearchInputClickListener implements View.OnClickListener {
	final RealSearchActivity activity;
	
	public SearchInputClickListener(RealSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		RealSearchActivity.setSearching(activity, true);
		RealSearchActivity.showList(activity, RealSearchActivity.historyToWords(RealSearchActivity.getHistoryDb(activity).getSearchHistory()), 4096);
	}
}
