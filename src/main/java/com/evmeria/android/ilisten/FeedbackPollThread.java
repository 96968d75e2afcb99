/*
 * Polls for feedback replies about every 40 seconds while GuestFeedbackActivity reports itself
 * active. Each round stores the fetched replies through the DAO. If anything new was stored, it
 * resets paging, re-queries the list and sends message 1 so FeedbackHandler redraws on its own
 * thread. The progress dialog is dismissed after each sleep.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.guestfeedback.GuestFeedbackActivity;

import java.util.Iterator;
import java.util.List;

public final class FeedbackPollThread extends Thread {
	
	final GuestFeedbackActivity activity;

    public FeedbackPollThread(GuestFeedbackActivity activity) {
        super();
    	this.activity = activity;
	}

	public final void run() {
        while (GuestFeedbackActivity.isActive(activity)) {
            boolean flag = false;
            Message message = GuestFeedbackActivity.getHandler(activity).obtainMessage(1);
            List<FeedbackItem> list = GuestFeedbackActivity.requestReplies(activity);
            if (list != null) {
                for (Iterator<FeedbackItem> iterator = list.iterator(); iterator.hasNext();) {
                    FeedbackItem feedback = iterator.next();
                    if (feedback != null && GuestFeedbackActivity.getDao(activity) != null)
                        flag = GuestFeedbackActivity.getDao(activity).saveFeedback(feedback) || flag;
                }
                if (flag) {
                    // The page is reset before re-querying, so the list reloads from the first
                    // page with the current offset.
                    GuestFeedbackActivity.resetPage(activity);
                    GuestFeedbackActivity.setReplies(activity, GuestFeedbackActivity.queryReplies(GuestFeedbackActivity.getDao(activity), GuestFeedbackActivity.getPage(activity), GuestFeedbackActivity.getPageSize(activity), GuestFeedbackActivity.getOffset(activity)));
                    GuestFeedbackActivity.getHandler(activity).sendMessage(message);
                }
            }
            try {
                sleep(40000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.dismissProgressDialog();
        }
	}
}
