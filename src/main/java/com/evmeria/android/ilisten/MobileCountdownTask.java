/*
 * Timer task that sends message 105 to ValidateMobileActivity's handler on each tick. The handler,
 * not the timer thread, then performs the countdown step.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.ValidateMobileActivity;

import java.util.TimerTask;

// 获取验证码后倒计时
public final class MobileCountdownTask extends TimerTask {
	final ValidateMobileActivity activity;

	public MobileCountdownTask(ValidateMobileActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.handler.sendEmptyMessage(105);
	}
}
