/*
 * Handler for the welcome screen that acts only on message 123. It hides the loading view, starts
 * the fade animation on it and asks the application to fetch the agreement. Other codes are
 * ignored.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.WelcomeActivity;

public final class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	public WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 123:
			WelcomeActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);
			WelcomeActivity.getLoadingView(activity).startAnimation(
					WelcomeActivity.getFadeAnimation(activity));
			MyAppliction.getInstance().fetchAgreement();
			break;
		}
	}
}
