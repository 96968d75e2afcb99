/*
 * Broadcast receiver that refreshes the balance on the user info activity for any intent it gets.
 * The intent and context are not checked, so which broadcasts arrive depends on how the receiver
 * is registered.
 */
package com.evmeria.android.ilisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmeria.android.ibook.UserInfoActivity;

public final class UserInfoReceiver extends BroadcastReceiver {
	final UserInfoActivity activity;

	public UserInfoReceiver(UserInfoActivity host) {
		activity = host;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		UserInfoActivity.refreshBalance(activity);
	}
}
