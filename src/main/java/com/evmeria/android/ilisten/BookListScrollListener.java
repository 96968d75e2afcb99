/*
 * Requests the next page when the last list row comes into view, as long as more data is expected
 * and no load is running.
 */
package com.evmeria.android.ilisten;

import android.widget.AbsListView;

import com.evmeria.android.ibook.BookListActivity;

public final class BookListScrollListener implements AbsListView.OnScrollListener {

	final BookListActivity activity;

	public BookListScrollListener(final BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// With firstVisibleItem 10 and 10 rows visible out of 20, the sum is 20, so the bottom is
		// reached; isLoading keeps repeated onScroll calls from starting duplicate loads.
		if (firstVisibleItem + visibleItemCount == totalItemCount && BookListActivity.isHasMoreData(activity) && !BookListActivity.isLoading(activity)) {
			BookListActivity.loadPage(activity, BookListActivity.getPage(activity) + 1);
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {

	}
}
