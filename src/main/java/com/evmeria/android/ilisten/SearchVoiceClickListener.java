/*
 * Forwards a click on the voice button to the activity's startVoiceInput and keeps no state of its
 * own.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.RealSearchActivity;

public final class SearchVoiceClickListener implements View.OnClickListener {
	final RealSearchActivity activity;
	
	public SearchVoiceClickListener(RealSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startVoiceInput();
	}
}
