// Stand-in for the Umeng social SDK (com.umeng.socialize): the service's configuration, which keeps the SSO
// handlers that the screens register and looks them up by request code.
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;

public class SocializeConfig {
	private final ArrayList<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

	public void supportQQPlatform(Activity activity, String targetUrl) {
	}

	public void setSsoHandler(UMSsoHandler handler) {
		for (int i = ssoHandlers.size() - 1; i >= 0; i--) {
			if (ssoHandlers.get(i).getRequstCode() == handler.getRequstCode()) {
				ssoHandlers.remove(i);
			}
		}
		ssoHandlers.add(handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : ssoHandlers) {
			if (handler.getRequstCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}
}
