/*
 * Handles the account login reply for LoginUserActivity by sending one message code to its handler
 * and then logging a login_aps_retcode event. A normal reply with retcode "0" and a non-empty
 * user_id stores the reply map as the user and sends 215. Retcode "0" without a user_id, a missing
 * retcode, or no data sends 326. Any other retcode goes through sendResultMessage with 104, and a
 * non-normal status sends 437.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ibook.LoginUserActivity;

public final class LoginRequestCallback extends HttpTools.RequestCallback {
    final LoginUserActivity activity;

    public LoginRequestCallback(final LoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void error(final ResponseState responseState, final String s) {
        // Transport errors send -4 and skip the event log entirely.
        LoginUserActivity.getHandler(activity).sendEmptyMessage(-4);
    }

    @Override
    public final void success(final Response response) {
        new Message();
        String eventResult;
        if (response.status == ResponseState.NORMAL) {
            if (response.isHasData()) {
                if (response.getMap().containKey("retcode")) {
                    // The event records the raw retcode, for example "0" or a server error code;
                    // the failure branches record fail_getdata or fail_conn instead.
                    eventResult = response.getMap().getStr("retcode");
                    if ("0".equals(eventResult)) {
                        if (!StringUtils.isEmpty(response.getMap().getStr("user_id"))) {
                            LoginUserActivity.setUser(activity, response.getMap());
                            LoginUserActivity.getHandler(activity).sendEmptyMessage(215);
                        }
                        else {
                            LoginUserActivity.getHandler(activity).sendEmptyMessage(326);
                        }
                    }
                    else {
                        LoginUserActivity.sendResultMessage(response, LoginUserActivity.getHandler(activity), 104);
                    }
                }
                else {
                    LoginUserActivity.getHandler(activity).sendEmptyMessage(326);
                    eventResult = "fail_getdata";
                }
            }
            else {
                LoginUserActivity.getHandler(activity).sendEmptyMessage(326);
                eventResult = "fail_getdata";
            }
        }
        else {
            LoginUserActivity.getHandler(activity).sendEmptyMessage(437);
            eventResult = "fail_conn";
        }
        AppAgent.onEventAll(activity, "login_aps_retcode", eventResult);
    }
}
