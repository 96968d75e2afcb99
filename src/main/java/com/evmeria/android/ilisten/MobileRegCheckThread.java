/*
 * Background thread that asks the mobile-registration URL about a number and reports to
 * ValidateMobileActivity's handler. If mobile_reg_exist is "1", it sends 423 and stops. Otherwise
 * retcode "0" sends 212, and any other retcode goes through sendResultMessage with what 101.
 * Missing data or a missing retcode sends 323, and a non-normal status sends 434.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.ValidateMobileActivity;

import java.util.TreeMap;

//获取验证码线程
public final class MobileRegCheckThread extends Thread {
	final ValidateMobileActivity activity;
	private final String mobile;

	public MobileRegCheckThread(ValidateMobileActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	public final void run() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("mobile_number", mobile);
		Response response = MyAppliction
				.getInstance()
				.getHttpTools()
				.requestToParse(
						activity.getString(R.string.backstageurltomobilereg),
						map);
		if (response.status == ResponseState.NORMAL) {// 处理返回数据
			if (response.isHasData()) {
				String mobile_reg_exist = response.getMap().getStr(
						"mobile_reg_exist");
				// An empty mobile_reg_exist, or any value other than "1", falls through to the
				// retcode check. Only "1" ends the method early with 423.
				if (StringUtils.isEmpty(mobile_reg_exist))
					;
				else if ("1".equals(mobile_reg_exist)) {
					activity.handler.sendEmptyMessage(423);// 提示用户
					return;
				}
				if (response.getMap().containKey("retcode")) {
					if ("0".equals(response.getMap().getStr("retcode"))) {
						activity.handler.sendEmptyMessage(212);// 提示用户
					} else {
						ValidateMobileActivity.sendResultMessage(response,
								activity.handler, 101/* what0 */);
					}
				} else {
					activity.handler.sendEmptyMessage(323);// 提示用户
				}
			} else {
				activity.handler.sendEmptyMessage(323);// 提示用户
			}
		} else {
			activity.handler.sendEmptyMessage(434);
		}
	}

};
