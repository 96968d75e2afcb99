/*
 * Runnable that sends the account, its type and the trimmed code to aps.isValidPassport, then
 * posts a follow-up to the activity's handler. Retcode "0" posts VerifySuccessRunnable, any other
 * retcode posts VerifyFailRunnable with the server message, and a non-normal status posts
 * NetworkErrorRunnable.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.ValidateUserNameActivity;

import java.util.HashMap;

//用户认证线程
public final class VerifyCodeTask implements Runnable {
	final ValidateUserNameActivity activity;

	public VerifyCodeTask(ValidateUserNameActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Only a type equal to UserUtils.retrieveMobileValue is sent as "mobile"; any other type
		// is sent as "email".
		params.put("passport_type",
				ValidateUserNameActivity.getUserNameType(activity).equals(
						UserUtils.retrieveMobileValue) ? "mobile" : "email");
		params.put("passport", ValidateUserNameActivity.getAccount(activity));
		params.put("verify_code", ValidateUserNameActivity
				.getCodeInput(activity).getText().toString().trim());
		Response response = MyAppliction.getInstance().getHttpTools()
				.requestToParse("aps.isValidPassport", params);
		if (response.status == ResponseState.NORMAL) {
			String retcode = response.getMap().getStr("retcode");
			final String message = response.getMap().getStr("message");
			if ("0".equals(retcode)) {
				activity.handler.post(new VerifySuccessRunnable(this, message));
			} else {
				activity.handler.post(new VerifyFailRunnable(message));
			}
			// On a normal status the dialog is dismissed here, on the thread running this task.
			// The network-error path dismisses it in NetworkErrorRunnable instead.
			activity.dismissProgressDialog();
		} else {
			activity.handler.post(new NetworkErrorRunnable(this));
		}
	}
}
