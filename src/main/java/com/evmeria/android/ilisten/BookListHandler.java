/*
 * Receives BookListRequestCallback's results on the handler's thread and updates
 * BookListActivity's list, paging state and footer. Code 1 carries a page of books, -1 an empty or
 * rejected result and -2 a network failure. Every code ends by dismissing the progress dialog and
 * clearing the loading flag, so BookListScrollListener may request again.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.evmeria.android.ibook.BookListActivity;

import java.util.ArrayList;

public final class BookListHandler extends Handler {

	final BookListActivity activity;

	public BookListHandler(final BookListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(final Message msg) {
		// Once the activity is marked destroyed, late replies are dropped without touching its
		// views.
		if (activity.destroyed) {
			return;
		}
		switch (msg.what) {
		case 1:
			final ArrayList arr = (ArrayList) msg.obj;
			// A page of fewer than 18 books is taken as the last one: 18 keeps the footer and
			// paging, while 17 or null ends both.
			if (arr == null || arr.size() < 18) {
				BookListActivity.setHasMoreData(activity, false);
				BookListActivity.removeFooter(activity);
			} else {
				BookListActivity.setHasMoreData(activity, true);
				BookListActivity.addFooter(activity);
			}
			if (arr != null) {
				// Page 0 replaces the list and builds a fresh adapter; later pages append to the
				// list and refresh the existing adapter.
				if (BookListActivity.getPage(activity) == 0) {
					BookListActivity.setBookList(activity, arr);
					BookListActivity.setAdapter(activity, new BookAdapter(activity, BookListActivity.getBookList(activity), BookListActivity.getListView(activity)));
					BookListActivity.getListView(activity).setAdapter(BookListActivity.getAdapter(activity));
				} else {
					BookListActivity.getBookList(activity).addAll(arr);
					BookListActivity.getAdapter(activity).notifyDataSetChanged();
				}
				BookListActivity.setPage(activity, BookListActivity.getPage(activity) + 1);
				Log.d("日排行榜", "日排行榜       page = " + BookListActivity.getPage(activity));
			}
			break;
		case -1:
			BookListActivity.setHasMoreData(activity, false);
			if ("search_isbn".equals(BookListActivity.getFromLevel(activity)) || "search_key".equals(BookListActivity.getFromLevel(activity))) {
				BookListActivity.getRootLayout(activity).setVisibility(View.VISIBLE);
			} else {
				BookListActivity.getHandler(activity).postDelayed(new BookListEmptyHintRunnable(this), 2000);
			}
			break;
		case -2:
			BookListActivity.setHasMoreData(activity, false);
			activity.showToast("网络异常");
			if (BookListActivity.getPage(activity) == 0) {
				activity.finish();
			}
			break;
		}
		// Case 1 keeps the footer it added for a full page; every other message removes it.
		if (msg.what != 1) BookListActivity.removeFooter(activity);
		activity.dismissProgressDialog();
		BookListActivity.clearLoading(activity);
	}
}
