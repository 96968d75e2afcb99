package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.guestfeedback.GuestFeedbackActivity;

import java.util.Calendar;

public final class FeedbackSendThread extends Thread {
	
	private final String text;
	final GuestFeedbackActivity activity;

    public FeedbackSendThread(GuestFeedbackActivity guestfeedbackactivity, String s) {
        super();
    	activity = guestfeedbackactivity;
        text = s;
    }

    public final void run() {
        FeedbackItem guestfeedack = new FeedbackItem(text);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(1);
        int month = 1 + calendar.get(2);
        int day = calendar.get(5);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        int second = calendar.get(13);
        guestfeedack.date = (new StringBuilder(String.valueOf(year))).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second).toString();
        GuestFeedbackActivity.getDao(activity).saveFeedback(guestfeedack);
        Message message = GuestFeedbackActivity.getHandler(activity).obtainMessage(2, guestfeedack);
        GuestFeedbackActivity.getHandler(activity).sendMessage(message);
        activity.submitFeedback(text);
    }
}
