/*
 * Runnable that calls updateLoginState on the user info activity when run.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.UserInfoActivity;

public final class UserInfoLoader implements Runnable {
	final UserInfoActivity activity;

	public UserInfoLoader(UserInfoActivity host) {
		activity = host;
	}

	@Override
	public final void run() {
		UserInfoActivity.updateLoginState(activity);
	}
}
