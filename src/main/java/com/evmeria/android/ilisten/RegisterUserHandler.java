/*
 * Handles the results of the phone and email registration steps for RegisterUserActivity. Code
 * 212, which VerifyCodeThread sends on retcode "0", clears the code-sent state and opens
 * ValidateMobileActivity with the entered number and password. Codes 423, 323 and 434 report the
 * other VerifyCodeThread outcomes. Code 214 calls registerAccount and returns early, so the
 * progress dialog stays up. Every other code dismisses it.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.BabyRegisterActivity;
import com.evmeria.android.ibook.PocketActivity;
import com.evmeria.android.ibook.RegisterUserActivity;
import com.evmeria.android.ibook.ValidateMobileActivity;

public final class RegisterUserHandler extends Handler {

	final RegisterUserActivity activity;

	public RegisterUserHandler(final RegisterUserActivity registerUserActivity) {
		activity = registerUserActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 214:
			RegisterUserActivity.registerAccount(activity,
					RegisterUserActivity.getAccount(activity),
					RegisterUserActivity.getPassword(activity));
			return;
		case 215:
			MyAppliction.showToast("恭喜您注册成功！");
			PocketActivity.needRefresh = true;
			// Saves the new account under type 4097 before the profile editor opens.
			UserLoginHelper.saveLoginInfo(4097,
					RegisterUserActivity.getUser(activity),
					RegisterUserActivity.getAccount(activity));
			RegisterUserActivity.openUserInfoEdit(activity);
			break;
		case 326:
		case 437:
			MyAppliction.showToast("恭喜您注册成功！");
			UserLoginHelper.loadUserPrefs();
			activity.startActivity(new Intent(activity,
					BabyRegisterActivity.class));
			break;
		case 212:
			RegisterUserActivity.resetCodeSent(activity);
			Intent intent = new Intent();
			intent.putExtra("mobile_number", RegisterUserActivity
					.getAccountInput(activity).getText().toString().trim());
			intent.putExtra("mobile_password", RegisterUserActivity
					.getPasswordInput(activity).getText().toString().trim());
			intent.setClass(activity, ValidateMobileActivity.class);
			activity.startActivity(intent);

			break;
		case 434:
			activity.showAlertMessage("网络异常");
			break;
		case 423:
			activity.showAlertMessage("用户已存在");
			break;
		case 323:// 验证码发送失败
			// Shows the server's message when one is attached in msg.obj, and otherwise a fixed
			// default text.
			String codeFailMessage = msg.obj != null ? msg.obj.toString() : "获取手机验证码失败";
			activity.showAlertMessage(codeFailMessage);
			break;
		case 436:
			activity.showAlertMessage("邮箱注册失败");
			// The account text is selected so it can be corrected right away.
			RegisterUserActivity.getAccountInput(activity).selectAll();
			break;
		case 325:
			String emailFailMessage = msg.obj != null ? msg.obj.toString() : "邮箱注册失败";
			activity.showAlertMessage(emailFailMessage);
			RegisterUserActivity.getAccountInput(activity).selectAll();
			break;
		default:
			activity.showAlertMessage("注册失败");
			break;
		}
		activity.dismissProgressDialog();
	}

}
