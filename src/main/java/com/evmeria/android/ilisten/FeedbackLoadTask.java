package com.evmeria.android.ilisten;

import com.evmeria.android.guestfeedback.GuestFeedbackActivity;

public final class FeedbackLoadTask implements Runnable {

	final GuestFeedbackActivity activity;

    public FeedbackLoadTask(GuestFeedbackActivity guestfeedbackactivity) {
    	activity = guestfeedbackactivity;
    }

    public final void run() {
    	GuestFeedbackActivity.loadPreviousPage(activity);
    }
}
