package com.evmeria.android.ilisten;

import com.evmeria.android.guestfeedback.GuestFeedbackActivity;

public final class FeedbackRefreshTask implements Runnable {

    final GuestFeedbackActivity activity;

    public FeedbackRefreshTask(GuestFeedbackActivity guestfeedbackactivity) {
    	activity = guestfeedbackactivity;
    }

	public final void run() {
		activity.dismissProgressDialog();
	}
}
