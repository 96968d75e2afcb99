/*
 * Forwards the category request result to IndexActivity's handler as a message: -2 on a transport
 * error, otherwise -1 or 1 with the "cats" value attached as obj.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.ibook.IndexActivity;

public final class CategoryRequestCallback extends HttpTools.RequestCallback {
    final IndexActivity activity;

    public CategoryRequestCallback(final IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void error(final ResponseState responseState, final String s) {
        IndexActivity.getHandler(activity).sendEmptyMessage(-2);
    }

    @Override
    public final void success(final Response response) {
        final Message referenceMessage = new Message();
        referenceMessage.obj = response.getMap().get("cats");
        // -1 is sent only when retcode is not "0" and cats is missing; for example, retcode "0"
        // with no cats still gives what 1 with a null obj.
        if (!"0".equals(response.getMap().getStr("retcode")) && referenceMessage.obj == null) {
            referenceMessage.what = -1;
        }
        else {
            referenceMessage.what = 1;
        }
        IndexActivity.getHandler(activity).sendMessage(referenceMessage);
    }
}
