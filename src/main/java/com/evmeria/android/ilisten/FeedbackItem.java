/*
 * A plain record for one feedback message. inOrOut 0 marks a message the user sent and any other
 * value a team reply. Both constructors default replyId to "0", and date holds a text timestamp.
 */
package com.evmeria.android.ilisten;

public final class FeedbackItem {

    public int inOrOut;
    public String content;
    public String replyId;
    public String date;
    public int id;

    public FeedbackItem() {
        replyId = "0";
    }

    public FeedbackItem(String content) {
        inOrOut = 0;
        this.content = content;
        replyId = "0";
    }

    public final String toString() {
        return (new StringBuilder("GuestFeedack [id=")).append(id).append(", inOrOut=").append(inOrOut).append(", replyId=").append(replyId).append(", content=").append(content).append(", data=").append(date).append("]").toString();
    }
}
