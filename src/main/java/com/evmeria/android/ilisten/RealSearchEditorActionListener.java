/*
 * Starts a search when the keyboard's search action fires and the trimmed input is not empty.
 * Empty input instead hides the search icon and the clear button and sets an error on the field.
 */
package com.evmeria.android.ilisten;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ibook.RealSearchActivity;

public final class RealSearchEditorActionListener implements TextView.OnEditorActionListener {
	final RealSearchActivity activity;

	public RealSearchEditorActionListener(RealSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Other actions return false, so the editor keeps its default handling for them.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String keyword = RealSearchActivity.getSearchInput(activity).getText().toString().trim();
			if (StringUtils.isEmpty(keyword)) {
				RealSearchActivity.getSearchIcon(activity).setVisibility(View.GONE);
				RealSearchActivity.getClearButton(activity).setVisibility(View.GONE);
				RealSearchActivity.getSearchInput(activity).setError("请输入关键词");
			} else {
				// The speech flag separates voice-filled input from typed input. Only typed
				// searches log an "input" event. A voice search clears the flag instead, so the
				// next typed search is logged.
				if (!RealSearchActivity.isSpeechActive(activity)) {
					AppAgent.onEvent(activity, "search", "input");
				} else {
					RealSearchActivity.resetSpeechActive(activity);
				}
				RealSearchActivity.startSearch(activity, keyword);
				handled = true;
			}
		}
		return handled;
	}
}
