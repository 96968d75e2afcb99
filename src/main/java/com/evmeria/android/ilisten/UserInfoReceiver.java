package com.evmeria.android.ilisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmeria.android.ibook.UserInfoActivity;

/**
 * Broadcast receiver that refreshes the balance on any intent it gets.
 */
public final class UserInfoReceiver extends BroadcastReceiver {
	final UserInfoActivity activity;

	private UserInfoReceiver(UserInfoActivity host) {
		activity = host;
	}

	/**
	 * The byte argument is unused; it only gives a public path to the private constructor.
	 */
	public UserInfoReceiver(UserInfoActivity host, byte b) {
		this(host);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		UserInfoActivity.refreshBalance(activity);
	}
}
