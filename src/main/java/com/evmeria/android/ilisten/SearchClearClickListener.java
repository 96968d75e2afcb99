package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.common.controls.SearchView;

/**
 * Empties the search panel's box, which fires the text watcher.
 */
public final class SearchClearClickListener implements View.OnClickListener {
	final SearchView searchView;

	public SearchClearClickListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onClick(View v) {
		// Clearing in place fires the text watcher, which hides the buttons and shows the hot
		// words.
		searchView.searchEdt.getText().clear();
	}
}
