/*
 * Background thread that sends the mobile number, the password and a fixed master_info of "mobile"
 * to the mobile-bind URL and parses the reply. Retcode "0" sends 214 to ValidateMobileActivity's
 * handler, and any other retcode goes through sendResultMessage with what 103. Missing data or a
 * missing retcode sends 325, and a non-normal status sends 436.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.ValidateMobileActivity;

import java.util.TreeMap;

//注册线程 
public final class MobileBindThread extends Thread {
	final ValidateMobileActivity activity;
	private final String mobile, password;

	public MobileBindThread(ValidateMobileActivity activity, String mobile,
			String password) {
		this.activity = activity;
		this.mobile = mobile;
		this.password = password;
	}

	public final void run() {
		super.run();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("master_info", "mobile");
		// requestToParse returns the parsed reply directly, so the network wait happens on the
		// thread that runs run(). Use start() to keep that wait off the caller's thread.
		Response response = MyAppliction.getInstance().getHttpTools()
				.requestToParse(
						activity.getString(R.string.backstageurltomobilebind),
						map);
		if (response.status == ResponseState.NORMAL) {// 处理返回数据
			if (response.isHasData()) {
				if (response.getMap().containKey("retcode")) {
					if ("0".equals(response.getMap().getStr("retcode"))) {
						activity.handler.sendEmptyMessage(214);
					} else {
						ValidateMobileActivity.sendResultMessage(response,
								activity.handler, 103/* what0 */);// 请求失败提示用户
					}
				} else {
					activity.handler.sendEmptyMessage(325);// 请求失败提示用户
				}
			} else {
				activity.handler.sendEmptyMessage(325);// 请求失败提示用户
			}
		} else {
			activity.handler.sendEmptyMessage(436);
		}
	}
}
