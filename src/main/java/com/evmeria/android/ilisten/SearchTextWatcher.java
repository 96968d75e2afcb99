package com.evmeria.android.ilisten;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evmeria.android.common.controls.SearchView;

/**
 * Shows the search panel's buttons and matching suggestions while the box holds text, and the hot words
 * when it is empty.
 */
public final class SearchTextWatcher implements TextWatcher {
	final SearchView searchView;

	public SearchTextWatcher(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString().trim();
		// Spaces alone count as empty and bring back the local hot words instead of suggestions.
		if (text.length() == 0) {
			searchView.searchBtn.setVisibility(View.GONE);
			searchView.searchClearBtn.setVisibility(View.GONE);
			searchView.fillPreWordView(searchView.localKeyWords);
		} else {
			searchView.searchBtn.setVisibility(View.VISIBLE);
			searchView.searchClearBtn.setVisibility(View.VISIBLE);
			// Suggestions use the trimmed text, so leading or trailing spaces do not change the
			// lookup.
			searchView.getAutoWordList(text);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
