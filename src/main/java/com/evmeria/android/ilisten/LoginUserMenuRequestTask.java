/*
 * Runnable that runs a login request through requestToParseConnShort and reports to
 * LoginUserMenuActivity's login handler. A normal reply with data is stored as the login bean. A
 * non-empty user_id then sends 111; otherwise it sends 222, carrying retcode in arg1 and the
 * server message in obj. No data sends 222 with no text, and an abnormal status sends 333.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.LoginUserMenuActivity;

import java.util.TreeMap;

public final class LoginUserMenuRequestTask implements Runnable {
    final LoginUserMenuActivity activity;
    private final String url;
    /**
     * Raw TreeMap of request parameters, passed unchanged to the HTTP call.
     */
    private final TreeMap params;

    public LoginUserMenuRequestTask(LoginUserMenuActivity loginUserMenuActivity, String url, TreeMap params) {
        activity = loginUserMenuActivity;
        this.url = url;
        this.params = params;
    }

    @Override
    public final void run() {
        // The parsed reply is returned directly, so this thread waits for it before branching.
        Response response = MyAppliction.getInstance().getHttpTools().requestToParseConnShort(url, params);
        String what;
        if (response.status == ResponseState.NORMAL) {
            if (response.isHasData()) {
                LoginUserMenuActivity.setLoginBean(activity, response.getMap());
                if (!StringUtils.isEmpty(LoginUserMenuActivity.getLoginBean(activity).getStr("user_id"))) {
                    LoginUserMenuActivity.getLoginHandler(activity).sendEmptyMessage(111);
                } else {
                    Message msg = new Message();
                    msg.what = 222;
                    msg.arg1 = LoginUserMenuActivity.getLoginBean(activity).getInt("retcode");
                    msg.obj = LoginUserMenuActivity.getLoginBean(activity).getStr("message");
                    LoginUserMenuActivity.getLoginHandler(activity).sendMessage(msg);
                }
                what = LoginUserMenuActivity.getLoginBean(activity).getStr("retcode");
            } else {
                LoginUserMenuActivity.getLoginHandler(activity).sendEmptyMessage(222);
                what = "fail_getdata";
            }
        } else {
            LoginUserMenuActivity.getLoginHandler(activity).sendEmptyMessage(333);
            what = "fail_conn";
        }
        // Requests to the login_address_regedit URL, which ShareDataListener uses, are not logged
        // as login_aps_retcode events.
        if (!url.equals(activity.getString(R.string.login_address_regedit))) {
            AppAgent.onEvent(activity, "login_aps_retcode", what);
        }
    }
}
