/*
 * Starts a search with the tapped suggestion's trimmed text and logs an "associational" search
 * event. Typed searches log "input" instead.
 */
package com.evmeria.android.ilisten;

import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.RealSearchActivity;

public final class SearchSuggestionClickListener implements AdapterView.OnItemClickListener {
	final RealSearchActivity activity;
	
	public SearchSuggestionClickListener(RealSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> p, View v, int position, long id) {
		String keyword = p.getItemAtPosition(position).toString().trim();
		AppAgent.onEvent(activity, "search", "associational");
		RealSearchActivity.startSearch(activity, keyword);
	}
}
