/*
 * Click listener that skips to the main activity by calling startMainAct.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.WelcomeActivity;

public final class WelcomeSkipListener implements View.OnClickListener {
	final WelcomeActivity activity;
	
	public WelcomeSkipListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		WelcomeActivity.startMainAct(activity);
	}

}
