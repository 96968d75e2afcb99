/*
 * Handler that turns codes from FindPasswordThread and UserNameCountdownTask into UI actions. 111
 * shows a success toast. 222 and 333 show failure toasts and make the send button clickable again.
 * 105 advances the countdown.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.ValidateUserNameActivity;

public final class ValidateUserNameHandler extends Handler {
	final ValidateUserNameActivity activity;

	public ValidateUserNameHandler(ValidateUserNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String notice;
		switch (msg.what) {
		case 111:
			notice = "获取验证码成功";
			MyAppliction.showToast(notice);
			break;
		case 222:
			notice = msg.obj != null ? msg.obj.toString() : "获取验证码失败";
			MyAppliction.showToast(notice);
			ValidateUserNameActivity.getSendButton(activity).setClickable(true);
			break;
		case 333:
			MyAppliction.showToast("网络异常");
			ValidateUserNameActivity.getSendButton(activity).setClickable(true);
			break;
		case 105:
			ValidateUserNameActivity.countdown(activity);
			// Returning here skips the dismissProgressDialog call below. Every other code,
			// including an unknown one, falls through and dismisses the dialog.
			return;
		}
		activity.dismissProgressDialog();
	}
}
