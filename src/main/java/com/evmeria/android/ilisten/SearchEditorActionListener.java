/*
 * Handles the keyboard's search action for a SearchView. An empty keyword hides the search and
 * clear buttons and shows an error on the box. Any other keyword is logged as a "search"/"input"
 * event and passed to search.
 */
package com.evmeria.android.ilisten;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.controls.SearchView;
import com.evmeria.android.common.util.StringUtils;

/**
 * Search button on the keyboard runs the search panel's search, with the same rules as its Enter key handler.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchView searchView;

	public SearchEditorActionListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// The text is trimmed, so a box that holds only spaces counts as empty.
			String keyword = searchView.searchEdt.getText().toString().trim();
			if (StringUtils.isEmpty(keyword)) {
				searchView.searchBtn.setVisibility(View.GONE);
				searchView.searchClearBtn.setVisibility(View.GONE);
				searchView.searchEdt.setError("请输入关键词");
			} else {
				AppAgent.onEvent(searchView.context, "search", "input");
				searchView.search(keyword);
				handled = true;
			}
		}
		// Returning false for other actions, and for an empty keyword, lets the framework apply
		// its default handling.
		return handled;
	}
}
