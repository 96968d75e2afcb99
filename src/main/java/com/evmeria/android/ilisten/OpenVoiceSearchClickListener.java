/*
 * Click listener that starts a search on the host SearchActivity with the voice search key; the
 * clicked view is ignored.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.SearchActivity;

public final class OpenVoiceSearchClickListener implements View.OnClickListener {
	final SearchActivity activity;

	public OpenVoiceSearchClickListener(SearchActivity host) {
		activity = host;
	}

	@Override
	public final void onClick(View v) {
		SearchActivity.launchSearch(activity, SearchActivity.searchVoiceKey);
	}
}
