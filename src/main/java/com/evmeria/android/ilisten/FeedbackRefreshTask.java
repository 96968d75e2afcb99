/*
 * A Runnable whose only action is dismissing GuestFeedbackActivity's progress dialog.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.guestfeedback.GuestFeedbackActivity;

public final class FeedbackRefreshTask implements Runnable {

    final GuestFeedbackActivity activity;

    public FeedbackRefreshTask(GuestFeedbackActivity activity) {
    	this.activity = activity;
    }

	public final void run() {
		activity.dismissProgressDialog();
	}
}
