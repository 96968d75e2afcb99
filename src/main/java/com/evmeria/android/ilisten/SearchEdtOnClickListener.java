package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.common.controls.SearchView;

/**
 * A tap on the search panel's box opens the keyboard, so the next touch on the list must not hide it.
 */
public final class SearchEdtOnClickListener implements View.OnClickListener {
	final SearchView searchView;

	public SearchEdtOnClickListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onClick(View v) {
		// Set again on every tap of the box. This listener never clears it.
		searchView.isHiddenInputSoft = true;
	}
}
