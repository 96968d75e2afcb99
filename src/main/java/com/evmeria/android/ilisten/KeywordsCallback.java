/*
 * Request callback that forwards the "keywords" value of a good response to the search activity's
 * handler as message 44. There SearchKeywordHandler reads it as a list of beans.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.HttpTools.RequestCallback;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.ibook.SearchActivity;

public final class KeywordsCallback extends RequestCallback {
	final SearchActivity activity;

	public KeywordsCallback(SearchActivity host) {
		activity = host;
	}

	@Override
	public final void success(Response resp) {
		// Responses without data, or with a retcode other than "0", are dropped; errors have no
		// override here.
		if (resp.isHasData() && "0".equals(resp.getMap().getStr("retcode"))) {
			Message msg = new Message();
			msg.obj = resp.getMap().get("keywords");
			msg.what = 44;
			activity.handler.sendMessage(msg);
		}
	}
}
