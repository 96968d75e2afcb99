/*
 * On click, starts SearchActivity from the recommendation activity, without passing any extras and
 * without waiting for a result.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.view.View;

import com.evmeria.android.ibook.RecommendActivity;
import com.evmeria.android.ibook.SearchActivity;

public final class RecommendSearchClickListener implements View.OnClickListener {

	final RecommendActivity activity;

	public RecommendSearchClickListener(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	@Override
	public void onClick(final View v) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}

}
