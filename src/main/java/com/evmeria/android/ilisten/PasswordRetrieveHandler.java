/*
 * Handles outcome codes for the password retrieval request on the handler's thread. Code 111 opens
 * the user-name validation step for the chosen account type, 222 and 333 show an error, and any
 * other code shows an unknown-error alert. The progress dialog is dismissed after every message.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.ibook.PasswordRetrieveActivity;

public final class PasswordRetrieveHandler extends Handler {
  final PasswordRetrieveActivity activity;

  public PasswordRetrieveHandler(PasswordRetrieveActivity activity) {
    this.activity = activity;
 }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 111:
    	PasswordRetrieveActivity.openValidateUserName(activity, PasswordRetrieveActivity.getAccountType(activity));
      break;
    case 222:
      String errorMessage = "找回密码失败";
      if (msg.obj != null) {
        errorMessage = msg.obj.toString();
      }
      activity.showAlertMessage(errorMessage);
      // Selecting the whole account text lets the user retype it after a failure.
      PasswordRetrieveActivity.getAccountInput(activity).selectAll();
      break;
    case 333:
      activity.showAlertMessage("网络异常");
      PasswordRetrieveActivity.getAccountInput(activity).selectAll();
      break;
    default:
    	activity.showAlertMessage("未知错误");
    	break;
    }    
    activity.dismissProgressDialog();
  }
}
