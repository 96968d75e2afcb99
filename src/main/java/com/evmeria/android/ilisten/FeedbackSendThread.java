/*
 * Sends one feedback text off the UI thread. It stamps the item with the local time, saves it,
 * posts message 2 so the handler adds it to the visible list, and then passes the text to the
 * activity's submitFeedback.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.guestfeedback.GuestFeedbackActivity;

import java.util.Calendar;

public final class FeedbackSendThread extends Thread {
	
	private final String text;
	final GuestFeedbackActivity activity;

    public FeedbackSendThread(GuestFeedbackActivity activity, String text) {
        super();
    	this.activity = activity;
        this.text = text;
    }

    public final void run() {
        FeedbackItem feedback = new FeedbackItem(text);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to get the usual month number.
        int month = 1 + calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // The fields are not zero-padded, so a time of 9:05:03 is written as "9:5:3".
        feedback.date = (new StringBuilder(String.valueOf(year))).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second).toString();
        // The local save comes before the handler message, so the row exists in the database by
        // the time the list shows it.
        GuestFeedbackActivity.getDao(activity).saveFeedback(feedback);
        Message message = GuestFeedbackActivity.getHandler(activity).obtainMessage(2, feedback);
        GuestFeedbackActivity.getHandler(activity).sendMessage(message);
        activity.submitFeedback(text);
    }
}
