/*
 * Finishes the wrapped activity on any of three triggers: a dialog is cancelled, any dialog button
 * is clicked, or the object is run as a task, as InactivityTimer does when its timeout fires.
 */
package com.evmeria.android.ilisten;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityFinisher implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable {

	private final Activity activity;

	public ActivityFinisher(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		activity.finish();
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
