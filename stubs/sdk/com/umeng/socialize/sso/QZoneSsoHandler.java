// Stand-in for the Umeng social SDK (com.umeng.socialize): QQ / QZone single sign-on handler.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.controller.UMSsoHandler;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity) {
		super(5657);
	}
}
