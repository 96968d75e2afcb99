/*
 * Runs after a delay to hide the list's root layout and show an empty-category toast, and closes
 * the activity when no page has loaded yet.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.BookListActivity;

final class BookListEmptyHintRunnable implements Runnable {

	final BookListHandler handler;

	BookListEmptyHintRunnable(final BookListHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		BookListActivity.getRootLayout(handler.activity).setVisibility(View.GONE);
		handler.activity.showToast("该分类下暂无和你年龄匹配的图书推荐");
		if (BookListActivity.getPage(handler.activity) == 0) {
			handler.activity.finish();
		}
	}
}
