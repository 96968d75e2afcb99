package com.evmeria.android.ilisten;

import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;

/**
 * Shows the failed code check on the main thread: the server message, or a generic text.
 */
final class VerifyFailRunnable implements Runnable {
	private final String message;

	VerifyFailRunnable(String message) {
		this.message = message;
	}

	/**
	 * Must run on the main thread to show a toast; an empty message gives the fixed text.
	 */
	public final void run() {
		MyAppliction.showToast(StringUtils.isEmpty(message) ? "验证码校验失败"
				: message);
	}
}
