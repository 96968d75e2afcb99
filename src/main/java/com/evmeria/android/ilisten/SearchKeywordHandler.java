/*
 * Handles message 44 from KeywordsCallback. It saves the keyword beans to the book database, puts
 * each "aps_keyword" into a string list stored on the activity, then reads the keywords back and
 * shows them. Other message codes are ignored.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.ibook.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public final class SearchKeywordHandler extends Handler {
	final SearchActivity activity;

	public SearchKeywordHandler(SearchActivity host) {
		activity = host;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 44:
			if (msg.obj != null) {
				ArrayList<BaseBean> beans = (ArrayList<BaseBean>) msg.obj;
				// An empty list returns early, so the saved and shown keywords stay unchanged.
				if (beans == null || beans.size() == 0) {
					return;
				}
				// A database failure is only printed, and the keyword list on screen is still
				// updated.
				try {
					new BookDbHelper(activity).saveSearchWords(beans);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ArrayList<String> strs = new ArrayList<String>();
				for (BaseBean bean : beans) {
					strs.add(bean.getStr("aps_keyword"));
				}
				SearchActivity.setKeywords(activity, strs);
				try {
					List<String> keywords = SearchActivity
							.getKeywords(activity);
					SearchActivity.showKeywords(activity, keywords);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
