/*
 * Sends the password reset request on its own thread and reports the outcome to the activity's
 * handler as a message code. A normal response with retcode 0 sends 111, and other retcodes go
 * through sendResultMessage. A response with no data or no retcode sends 222, and any non-normal
 * status sends 333.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.PasswordResetActivity;

import java.util.TreeMap;

public final class PasswordResetThread extends Thread {
  final PasswordResetActivity activity;
  private final String findBy;
  private final String newPassword;
  private final String passport;
  private final String verifyCode;

  public PasswordResetThread(PasswordResetActivity activity, String passport, String findBy, String verifyCode, String newPassword) {
          this.activity = activity;
          this.passport = passport;
          this.findBy = findBy;
          this.verifyCode = verifyCode;
          this.newPassword = newPassword;
        }

  @Override
  public final void run() {
    super.run();
    // A TreeMap keeps the parameters sorted by key, so they are passed in the same order on every
    // call.
    TreeMap<String,String> params = new TreeMap<String,String>();
    params.put("passport", passport);
    params.put("find_by", findBy);
    params.put("verify_code", verifyCode);
    params.put("newpasswd", newPassword);
    Response response = MyAppliction.getInstance().getHttpTools().requestToParse(activity.getString(R.string.password_reset_url2), params);
    if (response.status == ResponseState.NORMAL)
    {
    	if (response.isHasData()) {
    		if (response.getMap().containKey("retcode")) {
    			// The retcode is compared as a string, so only the exact text 0 counts as success.
    			if ("0".equals(response.getMap().getStr("retcode")))
    			{
    				activity.handler.sendEmptyMessage(111);
    			} else {
    				PasswordResetActivity.sendResultMessage(response, activity.handler, 0);
    			}
    		} else {
    			activity.handler.sendEmptyMessage(222);
    		}
    	} else {
    		activity.handler.sendEmptyMessage(222);
    	}
    } else {
    	activity.handler.sendEmptyMessage(333);
    }
  }
}
