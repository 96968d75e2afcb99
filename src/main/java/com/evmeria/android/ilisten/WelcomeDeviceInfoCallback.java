/*
 * Callback for the device-info report. It marks the report as sent through DeviceInfoManager only
 * when the reply has data and retcode is "0". Any other reply leaves that state unchanged.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.mobile.DeviceInfoManager;
import com.evmeria.android.common.net.HttpTools.RequestCallback;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.ibook.WelcomeActivity;

//设备信息上报回调
public final class WelcomeDeviceInfoCallback extends RequestCallback {
	final WelcomeActivity activity;

	public WelcomeDeviceInfoCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void success(Response response) {
		if (response.isHasData()) {
			if (response.getMap().containKey("retcode")) {
				if ("0".equals(response.getMap().getStr("retcode"))) {
					DeviceInfoManager.setSendDeviceInfoSuccess();
				}
			}
		}
	}

}
