/*
 * Turns a book-list HTTP reply into a message for BookListActivity's handler. The message is 1
 * with the book list, -1 when retcode is not "0" or the list is missing, and -2 on a transport
 * error.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.ibook.BookListActivity;

public final class BookListRequestCallback extends HttpTools.RequestCallback {

	final BookListActivity activity;

	public BookListRequestCallback(final BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void success(final Response response) {
		// When success() is false, no message is sent at all.
		if (response.success()) {
			final Message msg = new Message();
			// Replies to aps.findObjs hold the list under data; all others hold it under books.
			if ("aps.findObjs".equals(BookListActivity.getMethod(activity))) {
				msg.obj = response.getMap().get("data");
			} else {
				msg.obj = response.getMap().get("books");
			}
			if ("0".equals(response.getMap().getStr("retcode")) && null != msg.obj) {
				msg.what = 1;
			} else {
				msg.what = -1;
			}
			BookListActivity.getHandler(activity).sendMessage(msg);
		}
	}

	@Override
	public final void error(final ResponseState error, final String response) {
		BookListActivity.getHandler(activity).sendEmptyMessage(-2);
	}
}
