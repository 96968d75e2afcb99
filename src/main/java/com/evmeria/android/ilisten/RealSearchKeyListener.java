/*
 * Gives the same search trigger as the editor action listener, but on the Enter key. It acts only
 * on key release, so one press starts one search instead of two.
 */
package com.evmeria.android.ilisten;

import android.view.KeyEvent;
import android.view.View;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ibook.RealSearchActivity;

public final class RealSearchKeyListener implements View.OnKeyListener {
	final RealSearchActivity activity;

	public RealSearchKeyListener(RealSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// For empty input, handled stays false, so the key event still reaches the view.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			String keyword = RealSearchActivity.getSearchInput(activity).getText().toString().trim();
			if (StringUtils.isEmpty(keyword)) {
				RealSearchActivity.getSearchIcon(activity).setVisibility(View.GONE);
				RealSearchActivity.getClearButton(activity).setVisibility(View.GONE);
				RealSearchActivity.getSearchInput(activity).setError("请输入关键词");
			} else {
				// As in the editor action path, a voice-filled search clears the speech flag
				// instead of logging. Only typed keywords log an "input" event.
				if (!RealSearchActivity.isSpeechActive(activity)) {
					AppAgent.onEvent(activity, "search", "input");
				} else {
					RealSearchActivity.resetSpeechActive(activity);
				}
				RealSearchActivity.startSearch(activity, keyword);
				handled = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			System.out.println("back");
		}
		return handled;
	}
}
