/*
 * Handles the results of LoginUserMenuRequestTask for LoginUserMenuActivity. It ignores any
 * message that arrives after the activity is destroyed or once no login is pending.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.LoginUserMenuActivity;
import com.evmeria.android.ibook.PocketActivity;
import com.evmeria.android.ibook.UserInfoEditActivity;

public final class LoginUserMenuHandler extends Handler {
    final LoginUserMenuActivity activity;

    public LoginUserMenuHandler(final LoginUserMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (!activity.destroyed && LoginUserMenuActivity.isLoggingIn(activity)) {
            switch (message.what) {
                // 111 saves the login with the pending type set by ShareDataListener and the
                // parsed login bean. It then requests user info without a reply handler and closes
                // the screen.
                case 111:
                    MyAppliction.showToast("登录成功！");
                    UserInfoEditActivity.needsRefresh = true;
                    PocketActivity.needRefresh = true;
                    UserLoginHelper.saveLoginInfo(LoginUserMenuActivity.getPendingType(activity), LoginUserMenuActivity.getLoginBean(activity), null);
                    UserLoginHelper.requestUserInfo(null);
                    activity.finish();
                    break;
                case 222:
                    activity.showAlertMessage(message.obj != null ? message.obj.toString() : "登录失败");
                    break;
                // Other codes, including the 333 sent on a connection failure, show the generic
                // failure text.
                default:
                    activity.getString(R.string.alert_title);
                    activity.showAlertMessage("登录失败");
                    break;
            }
            activity.dismissProgressDialog();
            // Clearing the flag makes any later message for the same attempt be ignored by the
            // check above.
            LoginUserMenuActivity.clearLoggingIn(activity);
        }
    }
}
