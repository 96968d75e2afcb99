/*
 * Only onTextChanged acts: the trimmed text decides which of two states the search icon, the clear
 * button and the result list take.
 */
package com.evmeria.android.ilisten;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evmeria.android.ibook.RealSearchActivity;

/**
 * Switches between the clear button and the search icon as text changes and filters suggestions.
 */
public final class RealSearchTextWatcher implements TextWatcher {
	final RealSearchActivity activity;

	public RealSearchTextWatcher(RealSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString().trim();
		// Whitespace-only input counts as empty, so typing spaces keeps the search icon and hides
		// the list.
		if (text.length() == 0) {
			// INVISIBLE keeps the clear button's space in the layout while the text is empty.
			RealSearchActivity.getClearButton(activity).setVisibility(View.INVISIBLE);
			RealSearchActivity.getSearchIcon(activity).setVisibility(View.VISIBLE);
			RealSearchActivity.getResultList(activity).setVisibility(View.GONE);
		} else {
			// Text that arrives while the voice dialog is open, such as text appended by the
			// recognizer listener, closes the dialog.
			if (RealSearchActivity.getVoiceDialog(activity).isShowing()) {
				RealSearchActivity.getVoiceDialog(activity).dismiss();
			}
			RealSearchActivity.getSearchIcon(activity).setVisibility(View.GONE);
			RealSearchActivity.getClearButton(activity).setVisibility(View.VISIBLE);
			RealSearchActivity.getResultList(activity).setVisibility(View.VISIBLE);
			// Filters with the trimmed text, so "abc " and "abc" match the same keywords.
			RealSearchActivity.filterInBackground(activity, s.toString().trim());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
