/*
 * Handles the outcome codes sent by PasswordResetThread on the handler's thread. Code 111 reports
 * success and passes the login and password-recovery screens to UserUtils.finishActivities. Code
 * 222 shows the server's message or a default failure text, and 333 reports a network error. The
 * progress dialog is dismissed after every message, including unknown codes.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.LoginUserMenuActivity;
import com.evmeria.android.ibook.PasswordResetActivity;
import com.evmeria.android.ibook.PasswordRetrieveActivity;
import com.evmeria.android.ibook.PasswordRetrieveMenuActivity;
import com.evmeria.android.ibook.ValidateUserNameActivity;

import java.util.ArrayList;

public final class PasswordResetHandler extends Handler {
  final PasswordResetActivity activity;

  public PasswordResetHandler(PasswordResetActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 111:
      MyAppliction.showToast("重置密码成功");
      // Lists every screen of the recovery flow, including this one, so the whole chain is handed
      // over in a single call.
      ArrayList<Class> activities = new ArrayList<Class>();
      activities.add(LoginUserMenuActivity.class);
      activities.add(PasswordRetrieveMenuActivity.class);
      activities.add(PasswordRetrieveActivity.class);
      activities.add(ValidateUserNameActivity.class);
      activities.add(PasswordResetActivity.class);
      UserUtils.finishActivities(activities);
      Log.d("重置密码成功", "跳转到登录界面" + activities.size());      
      break;
    case 222:
      String errorMessage = "重置密码失败";
      if (msg.obj != null) {
        errorMessage = msg.obj.toString();
      }
      activity.showAlertMessage(errorMessage);
      break;
    case 333:
      activity.showAlertMessage("网络异常");
      break;
    default:
    	break;
    }
    activity.dismissProgressDialog();
  }
}
