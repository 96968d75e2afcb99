/*
 * A Runnable that asks GuestFeedbackActivity to load the previous page of feedback through its
 * static loadPreviousPage.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.guestfeedback.GuestFeedbackActivity;

public final class FeedbackLoadTask implements Runnable {

	final GuestFeedbackActivity activity;

    public FeedbackLoadTask(GuestFeedbackActivity activity) {
    	this.activity = activity;
    }

    public final void run() {
    	GuestFeedbackActivity.loadPreviousPage(activity);
    }
}
