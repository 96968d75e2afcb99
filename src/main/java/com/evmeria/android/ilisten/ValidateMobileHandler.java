/*
 * Main-thread handler that drives mobile validation and registration. 105 ticks the countdown; 213
 * starts binding the number and 214 starts login, both using the stored number and password. 215,
 * posted by MobileLoginTask after it stores the user bean, saves login info and opens user info
 * editing. Failure codes show alerts or toasts, while 437 and 326 load the user prefs and open
 * baby registration.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.BabyRegisterActivity;
import com.evmeria.android.ibook.PocketActivity;
import com.evmeria.android.ibook.UserInfoEditActivity;
import com.evmeria.android.ibook.ValidateMobileActivity;

/**
 * Message handler for mobile validation and registration; every message but the countdown tick
 * and the steps that start the next request (which keep the dialog up) ends by dismissing the
 * progress dialog.
 */
public final class ValidateMobileHandler extends Handler {
	final ValidateMobileActivity activity;

	public ValidateMobileHandler(ValidateMobileActivity host) {
		activity = host;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 105:
			ValidateMobileActivity.countdown(activity);
			return;
		case 212:
			MyAppliction.showToast("获取手机验证码成功");
			break;
		case 213:
			// The number and password are read from the activity, so they must be set before 213
			// or 214 arrives.
			ValidateMobileActivity.startMobileBind(activity,
					ValidateMobileActivity.getMobileNumber(activity),
					ValidateMobileActivity.getMobilePassword(activity));
			return;
		case 214:
			ValidateMobileActivity.startLogin(
					activity,
					ValidateMobileActivity.getMobileNumber(activity),
					ValidateMobileActivity.getMobilePassword(activity));
			return;
		case 215:
			MyAppliction.showToast("恭喜您注册成功！");
			PocketActivity.needRefresh = true;
			// Login info is saved with type 4097, the stored user bean and the mobile number
			// before the edit screen opens.
			UserLoginHelper.saveLoginInfo(
					4097,
					ValidateMobileActivity.getUserBean(activity),
					ValidateMobileActivity.getMobileNumber(activity));
			ValidateMobileActivity.openUserInfoEdit(activity);
			break;
		case 323:
			String msg1 = "获取手机验证码失败";
			if (msg.obj != null) {
				msg1 = msg.obj.toString();
			}
			activity.showAlertMessage(msg1);
			// The send button is enabled again after a failed code request so another code can be
			// asked for; 434 does the same after a network failure.
			ValidateMobileActivity.getSendButton(activity).setClickable(true);
			break;
		case 324:
			String msg2 = "手机验证码检测失败";
			if (msg.obj != null) {
				msg2 = msg.obj.toString();
			}
			activity.showAlertMessage(msg2);
			break;
		case 325:
			String msg3 = "手机号注册失败";
			if (msg.obj != null) {
				msg3 = msg.obj.toString();
			}
			// 325 and 436 show both a toast and an alert.
			MyAppliction.showToast(msg3);
			activity.showAlertMessage(msg3);
			break;
		case 423:
			activity.showAlertMessage("用户已存在");
			break;
		case 434:
			activity.showAlertMessage("网络异常");
			ValidateMobileActivity.getSendButton(activity).setClickable(true);
			break;
		case 435:
			activity.showAlertMessage("网络异常");
			break;
		case 436:
			MyAppliction.showToast("网络异常");
			activity.showAlertMessage("网络异常");
			break;
		// A network failure (437) and a malformed login response (326) take the same path: the
		// user prefs are loaded and the baby registration screen opens.
		case 437:
		case 326:
			UserLoginHelper.loadUserPrefs();
			activity.startActivity(new Intent(activity,
					BabyRegisterActivity.class));
			break;
		}
		activity.dismissProgressDialog();
	}
}
