/*
 * Scans the activity's keyword list for entries that contain the keyword. It sends the matches to
 * the activity's handler as message 55, the code SearchResultHandler shows as a list.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.ibook.RealSearchActivity;

import java.util.ArrayList;

public final class SearchFilterRunnable implements Runnable {
	final RealSearchActivity activity;
	private final String keyword;

	public SearchFilterRunnable(RealSearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		ArrayList<String> words = new ArrayList<String>();
		for (String word : RealSearchActivity.getKeywords(activity)) {
			// This is a case-sensitive substring match: the keyword "ab" keeps "abc" and "cab" but
			// not "AB".
			if (word.contains(keyword)) {
				words.add(word);
			}
		}
		Message msg = Message.obtain();
		msg.obj = words;
		msg.what = 55;
		activity.handler.sendMessage(msg);
	}
}
