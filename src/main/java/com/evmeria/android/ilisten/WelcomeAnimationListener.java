/*
 * Animation listener for the welcome screen. It calls initFilterAge when the animation starts.
 * When the animation ends, it opens the main activity unless isInited reports true.
 */
package com.evmeria.android.ilisten;

import android.view.animation.Animation;

import com.evmeria.android.ibook.WelcomeActivity;

public final class WelcomeAnimationListener implements Animation.AnimationListener {

	final WelcomeActivity activity;
	
	public WelcomeAnimationListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationStart(Animation animation) {
		WelcomeActivity.initFilterAge(activity);
	}

	public final void onAnimationRepeat(Animation animation) {

	}

	public final void onAnimationEnd(Animation animation) {
		if (!WelcomeActivity.isInited(activity)) {
			DebugLog.log(getClass(), "onAnimationEnd");
			WelcomeActivity.startMainAct(activity);
		}
	}
}
