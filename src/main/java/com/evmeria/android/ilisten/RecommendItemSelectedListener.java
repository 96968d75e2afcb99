/*
 * Runs on each gallery selection. It logs the position, fills the activity's text views and rating
 * bar from the book at that position, and asks for the next page once the selection reaches the
 * last loaded book.
 */
package com.evmeria.android.ilisten;

import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.RecommendActivity;

public final class RecommendItemSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final RecommendActivity activity;

	public RecommendItemSelectedListener(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> adapterView,
			final View view, final int position, final long id) {
		AppAgent.onEvent(activity, "slide_sysrecommend",
				position+"");
		// The position indexes the same books list that RecommendHandler filled and the gallery
		// adapter displays.
		BaseBean bean = (BaseBean) RecommendActivity.getBooks(activity).get(position);
		RecommendActivity.getAuthorView(activity).setText(
				bean.getStr("book_age_label"));
		RecommendActivity.getTitleView(activity).setText(
				bean.getStr("book_intro"));
		RecommendActivity.getDetailView(activity).setText(
				bean.getStr("book_name_label"));
		RecommendActivity.getSummaryView(activity).setText(
				"(" + bean.getStr("book_ratetimes") + ")");
		try {
			// The rating text is scaled by 10, so "4.5" gives progress 45. Text that is not a
			// number leaves the bar unchanged.
			RecommendActivity.getRatingBar(activity).setProgress(
					Math.round(Float.parseFloat(bean.getStr("book_rated")) * 10));
		} catch (NumberFormatException e) {
		}
		// reached the last loaded item: request the next page
		if (position == RecommendActivity.getSelectedIndex(activity) - 1
				&& !RecommendActivity.isRequesting(activity)
				&& RecommendActivity.isDataLoaded(activity)) {
			RecommendActivity.requestPage(activity,
					RecommendActivity.getPageNumber(activity) + 1);
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> adapterView) {
	}

}
