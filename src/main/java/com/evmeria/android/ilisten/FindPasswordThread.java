/*
 * Background thread that sends the passport and its find_by value to the check-code URL and waits
 * for the parsed reply. It then reports the outcome to ValidateUserNameActivity's handler as a
 * message code. Retcode "0" sends 111, and any other retcode goes through sendResultMessage with
 * what 0. A reply with no data or no retcode sends 222, and a non-normal status sends 333.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.ValidateUserNameActivity;

import java.util.TreeMap;

//发送验证码
public final class FindPasswordThread extends Thread {
	final ValidateUserNameActivity activity;
	private final String passport, findBy;

	public FindPasswordThread(ValidateUserNameActivity activity,
			String passport, String findBy) {
		this.activity = activity;
		this.passport = passport;
		this.findBy = findBy;
	}

	public final void run() {
		super.run();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("passport", passport);
		map.put("find_by", findBy);
		Response response = MyAppliction
				.getInstance()
				.getHttpTools()
				.requestToParse(
						activity.getString(R.string.backstageurltogetcheckcode),
						map);
		if (response.status == ResponseState.NORMAL) {// 处理返回数据
			if (response.isHasData()) {
				// A reply that has data but no retcode key counts as a failure, just like a reply
				// with no data at all.
				if (response.getMap().containKey("retcode")) {
					if ("0".equals(response.getMap().getStr("retcode"))) {
						activity.handler.sendEmptyMessage(111);// 提示用户
					} else {
						ValidateUserNameActivity.sendResultMessage(response,
								activity.handler, 0/* what0 */);// 请求失败提示用户
					}
				} else {
					activity.handler.sendEmptyMessage(222);// 请求失败提示用户
				}
			} else {
				activity.handler.sendEmptyMessage(222);// 请求失败提示用户
			}
		} else {
			activity.handler.sendEmptyMessage(333);
		}
	}
}
