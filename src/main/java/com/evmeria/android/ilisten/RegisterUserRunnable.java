package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.RegisterUserActivity;

public final class RegisterUserRunnable implements Runnable {

	final RegisterUserActivity activity;

	public RegisterUserRunnable(final RegisterUserActivity registerUserActivity) {
		activity = registerUserActivity;
	}

	@Override
	public void run() {
		RegisterUserActivity.resetCodeSent(activity);
	}

}
