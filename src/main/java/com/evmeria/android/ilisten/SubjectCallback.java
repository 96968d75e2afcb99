/*
 * Turns the subject-list response into a Message for the SubjectView's handler, so the list is
 * updated on that handler's thread.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.controls.SubjectView;
import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;

/**
 * Turns the subject list response into handler messages: 1 with the list, -1 for none, -2 on
 * error.
 */
public final class SubjectCallback extends HttpTools.RequestCallback {
    final SubjectView view;

    public SubjectCallback(SubjectView view) {
        this.view = view;
    }

    @Override
    public void error(ResponseState error, String msg) {
        // The error state and message are dropped, so every failure becomes the same -2.
        view.handler.sendEmptyMessage(-2);
    }

    @Override
    public void success(Response response) {
        // obj is filled even when the result turns out to be -1, but SubjectHandler reads it only
        // for 1.
        Message msg = new Message();
        msg.obj = response.getMap().get("subjects");
        // Both conditions are needed: retcode "0" with no subjects, or retcode "1" with subjects,
        // each send -1.
        if ("0".equals(response.getMap().getStr("retcode")) && msg.obj != null) {
            msg.what = 1;
        } else {
            msg.what = -1;
        }
        view.handler.sendMessage(msg);
    }
}
