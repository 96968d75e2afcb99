/*
 * Posted after the code is accepted. It opens PasswordResetActivity with the account type, the
 * account and the trimmed code read again from the input field. It then shows the server message
 * as a toast.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;

import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.PasswordResetActivity;
import com.evmeria.android.ibook.ValidateUserNameActivity;

final class VerifySuccessRunnable implements Runnable {
	private final String message;
	final VerifyCodeTask owner;

	VerifySuccessRunnable(VerifyCodeTask owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	public final void run() {
		Intent intent = new Intent();
		intent.putExtra(UserUtils.passwordRetrieveKey,
				ValidateUserNameActivity.getUserNameType(owner.activity));
		intent.putExtra(UserUtils.userNameKey,
				ValidateUserNameActivity.getAccount(owner.activity));
		intent.putExtra(UserUtils.verifyCodeKey,
				ValidateUserNameActivity.getCodeInput(owner.activity).getText()
						.toString().trim());
		intent.setClass(owner.activity, PasswordResetActivity.class);
		owner.activity.startActivity(intent);
		// An empty message falls back to the built-in success text.
		MyAppliction.showToast(StringUtils.isEmpty(message) ? "验证码校验成功"
				: message);
	}
}
