/*
 * Applies feedback list updates on the handler's thread for GuestFeedbackActivity, dismissing the
 * progress dialog first for every message. Code 1 shows replies that were re-queried by the
 * poller, code 2 appends a just-sent message, and code 3 shows an older page while keeping the
 * reader's place. Code -1 shows a send-failure toast.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.guestfeedback.GuestFeedbackActivity;

public final class FeedbackHandler extends Handler {
	
	final GuestFeedbackActivity activity;

    public FeedbackHandler(GuestFeedbackActivity activity) {
    	this.activity = activity;
    }

    public final void handleMessage(Message message) {
    	activity.dismissProgressDialog();
		switch (message.what) {
		case 1:
			GuestFeedbackActivity.getAdapter(activity).setItems(GuestFeedbackActivity.getReplies(activity));
            GuestFeedbackActivity.getAdapter(activity).notifyDataSetChanged();
            // Selecting at the item count moves the list to its newest end.
            GuestFeedbackActivity.getListView(activity).setSelection(GuestFeedbackActivity.getAdapter(activity).getCount());
			break;
		case 2:
			// The sent message joins the list and the offset here, on the thread that draws it.
			GuestFeedbackActivity.getReplies(activity).add(message.obj);
			GuestFeedbackActivity.setOffset(activity, 1 + GuestFeedbackActivity.getOffset(activity));
			GuestFeedbackActivity.getAdapter(activity).setItems(GuestFeedbackActivity.getReplies(activity));
            GuestFeedbackActivity.getAdapter(activity).notifyDataSetChanged();
            GuestFeedbackActivity.getListView(activity).setSelection(GuestFeedbackActivity.getAdapter(activity).getCount());
			break;
		case 3:
			GuestFeedbackActivity.getAdapter(activity).setItems(GuestFeedbackActivity.getReplies(activity));
            GuestFeedbackActivity.getAdapter(activity).notifyDataSetChanged();
            int size = GuestFeedbackActivity.getReplies(activity).size();
            // With 50 replies, page 3, a page size of 20 and an offset of 2, the selection is 50 -
            // 40 - 2 = 8, which counts the rows outside the first two pages and the sent-message
            // offset.
            GuestFeedbackActivity.getListView(activity).setSelection(size - (GuestFeedbackActivity.getPage(activity) - 1) * GuestFeedbackActivity.getPageSize(activity) - GuestFeedbackActivity.getOffset(activity));
			break;
		case -1:
			MyAppliction.showToast("反馈发送失败，请稍后重试");
			break;
		}
	}
}
