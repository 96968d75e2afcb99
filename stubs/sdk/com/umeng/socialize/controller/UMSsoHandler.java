// Stand-in for the Umeng social SDK (com.umeng.socialize): a platform's single sign-on handler. The stand-in
// signs in without another app, so the forwarded activity result has nothing left to do.
package com.umeng.socialize.controller;

import android.content.Intent;

public abstract class UMSsoHandler {
	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequstCode() {
		return requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
