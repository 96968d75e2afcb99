/*
 * Posted to the handler when verification gets a non-normal status. It shows a network-error toast
 * and dismisses the progress dialog.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.core.MyAppliction;

final class NetworkErrorRunnable implements Runnable {
	final VerifyCodeTask owner;

	NetworkErrorRunnable(VerifyCodeTask owner) {
		this.owner = owner;
	}

	public final void run() {
		MyAppliction.showToast("网络异常");
		owner.activity.dismissProgressDialog();
	}
}
