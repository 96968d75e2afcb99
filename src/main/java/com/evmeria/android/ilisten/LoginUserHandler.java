/*
 * Runs on LoginUserActivity's handler and reacts to the codes sent by LoginRequestCallback. After
 * every code it closes the progress dialog and resets the logging-in flag.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.ibook.LoginUserActivity;
import com.evmeria.android.ibook.PocketActivity;
import com.evmeria.android.ibook.UserInfoEditActivity;

public final class LoginUserHandler extends Handler {
    final LoginUserActivity activity;

    public LoginUserHandler(final LoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 1008:
                activity.setResult(1008);
                activity.finish();
                break;
            // 215 flags the user info and pocket screens for refresh and saves login type 4097
            // with the stored user and the trimmed username. It then requests user info through
            // this same handler.
            case 215:
                UserInfoEditActivity.needsRefresh = true;
                PocketActivity.needRefresh = true;
                UserLoginHelper.saveLoginInfo(4097, LoginUserActivity.getUser(activity), LoginUserActivity.getUsernameInput(activity).getText().toString().trim());
                UserLoginHelper.requestUserInfo(LoginUserActivity.getHandler(activity));
                break;
            case 437:
                activity.showAlertMessage("网络异常");
                break;
            // 326 selects the whole password so it can be retyped, and shows obj's text when one
            // is present.
            case 326:
                LoginUserActivity.getPasswordInput(activity).selectAll();
                activity.showAlertMessage(message.obj != null ? message.obj.toString() : "登录失败");
                break;
            default:
                activity.getString(R.string.alert_title);
                activity.showAlertMessage("登录失败");
                break;
        }
        activity.dismissProgressDialog();
        LoginUserActivity.resetLoggingIn(activity);
    }
}
