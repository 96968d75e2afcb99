/*
 * Sends a password-retrieval request with the passport and lookup method on its own thread, then
 * reports the outcome to the activity's handler. A reply whose retcode is "0" sends 111. Any other
 * retcode goes through the activity's sendResultMessage helper. A reply with no data or no retcode
 * sends 222, and a status other than NORMAL sends 333.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.PasswordRetrieveActivity;

import java.util.TreeMap;

public final class PasswordRetrieveThread extends Thread {
	final PasswordRetrieveActivity activity;
	private final String passport;
	private final String findBy;

	public PasswordRetrieveThread(PasswordRetrieveActivity activity, String passport, String findBy) {
		this.activity = activity;
		this.passport = passport;
		this.findBy = findBy;
	}

	@Override
	public void run() {
		super.run();

		// A TreeMap keeps the parameters in key order, so find_by comes before passport.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("passport", passport);
		params.put("find_by", findBy);
		Response response = MyAppliction.getInstance().getHttpTools()
				.requestToParse(activity.getString(R.string.hearXiaomiLB_URL2), params);

		if (response.status == ResponseState.NORMAL) {
			if (response.isHasData()) {
				if (response.getMap().containKey("retcode")) {
					String retcode = response.getMap().getStr("retcode");
					if ("0".equals(retcode)) {
						activity.handler.sendEmptyMessage(111);
					} else {
						PasswordRetrieveActivity.sendResultMessage(response, activity.handler, 0);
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
