/*
 * Timer task that sends message 105 on each tick. ValidateUserNameHandler answers 105 by calling
 * countdown and leaves the progress dialog alone.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.ValidateUserNameActivity;

import java.util.TimerTask;

// 获取验证码后倒计时
public final class UserNameCountdownTask extends TimerTask {
	final ValidateUserNameActivity activity;

	public UserNameCountdownTask(ValidateUserNameActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.handler.sendEmptyMessage(105);
	}
}
