package com.evmeria.android.ilisten;

import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.controls.SearchView;

/**
 * Starts a search with the tapped suggestion of the search panel and logs it as an associational search.
 */
public final class AssociationItemClickListener implements AdapterView.OnItemClickListener {
	final SearchView searchView;

	public AssociationItemClickListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onItemClick(AdapterView<?> p, View v, int position, long id) {
		// The suggestion's text, trimmed, becomes the search keyword.
		String keyword = p.getItemAtPosition(position).toString().trim();
		// Logged before the search starts.
		AppAgent.onEvent(searchView.context, "search", "associational");
		searchView.search(keyword);
	}
}
