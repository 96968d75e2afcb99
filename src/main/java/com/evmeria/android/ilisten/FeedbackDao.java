/*
 * Stores feedback rows in the guestfeedback table through FeedbackDbHelper. Outgoing messages,
 * where inOrOut is 0, are always inserted. Replies are inserted only if no row with the same
 * replyid exists yet. The boolean result lets pollers tell whether anything new was stored.
 */
package com.evmeria.android.ilisten;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class FeedbackDao {
	
	public FeedbackDbHelper helper;

    public FeedbackDao(Context context) {
        helper = new FeedbackDbHelper(context);
    }

    public final boolean saveFeedback(FeedbackItem feedback) {
        boolean flag = true;
        // Outgoing messages skip the duplicate check and always return true.
        if (feedback.inOrOut == 0) {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("inorout", Integer.valueOf(feedback.inOrOut));
            contentvalues.put("replyid", feedback.replyId);
            contentvalues.put("context", feedback.content);
            contentvalues.put("create_ts", feedback.date);
            helper.insertRow("guestfeedback", contentvalues);
        } else {
            String columns[] = {"_id"};
            // The lookup matches on replyid alone, whatever the row's inOrOut value.
            Cursor cursor = helper.queryRows("guestfeedback", columns, "replyid = ?", feedback.replyId);
            if (cursor == null || !cursor.moveToNext()) {
                ContentValues replyValues = new ContentValues();
                replyValues.put("inorout", Integer.valueOf(feedback.inOrOut));
                replyValues.put("replyid", feedback.replyId);
                replyValues.put("context", feedback.content);
                replyValues.put("create_ts", feedback.date);
                helper.insertRow("guestfeedback", replyValues);
            } else {
                // A match means the reply is already stored, so nothing is written and false tells
                // the caller that nothing changed.
                flag = false;
            }
            if (cursor != null)
                cursor.close();
        }
        return flag;
    }
}
