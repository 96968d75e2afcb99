/*
 * Runnable that sends the age submission with requestToParse and posts one of three follow-up
 * tasks to MarkAgeActivity's handler. A normal reply with data and a kid_id other than "-1" posts
 * MarkAgeSuccessTask, another normal reply posts MarkAgeEmptyTask, and any other status posts
 * MarkAgeErrorTask.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.MarkAgeActivity;

import java.util.HashMap;

public final class MarkAgeRequestTask implements Runnable {
    /**
     * Package-visible so that the follow-up tasks can reach the activity.
     */
    final MarkAgeActivity activity;
    private final HashMap params;
    private final String url;

    public MarkAgeRequestTask(final MarkAgeActivity activity, final String url, final HashMap params) {
        this.activity = activity;
        this.url = url;
        this.params = params;
    }

    @Override
    public final void run() {
        final Response response = MyAppliction.getInstance().getHttpTools().requestToParse(this.url, this.params);
        if (response.status == ResponseState.NORMAL) {
            if (response.status == ResponseState.NORMAL && response.isHasData() && !"-1".equals(response.getMap().getStr("kid_id"))) {
                MarkAgeActivity.getHandler(activity).post(new MarkAgeSuccessTask(this));
                return;
            }
            MarkAgeActivity.getHandler(activity).post(new MarkAgeEmptyTask(this));
        }
        else {
            MarkAgeActivity.getHandler(activity).post(new MarkAgeErrorTask(this));
        }
    }
}
