/*
 * When run, calls RegisterUserActivity.resetCodeSent for the activity, so that reset can be passed
 * anywhere a Runnable is accepted.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.RegisterUserActivity;

public final class RegisterCodeResetRunnable implements Runnable {

	final RegisterUserActivity activity;

	public RegisterCodeResetRunnable(final RegisterUserActivity registerUserActivity) {
		activity = registerUserActivity;
	}

	@Override
	public void run() {
		RegisterUserActivity.resetCodeSent(activity);
	}

}
