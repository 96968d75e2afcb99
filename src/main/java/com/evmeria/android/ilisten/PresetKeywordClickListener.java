/*
 * Item click listener for the preset keyword list. It logs a "search"/"preset" event, then starts
 * a book search with the clicked item's string form.
 */
package com.evmeria.android.ilisten;

import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.SearchActivity;

public final class PresetKeywordClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	public PresetKeywordClickListener(SearchActivity host) {
		activity = host;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		AppAgent.onEvent(activity, "search", "preset");
		// The keyword is the item's toString, so the adapter must hold strings or objects whose
		// toString is the keyword; a null item throws on the next line.
		Object item = parent.getItemAtPosition(position);
		final String keyword = item.toString();
		SearchActivity.startBookSearch(activity, keyword);
	}
}
