// Stand-in for the Umeng social SDK (com.umeng.socialize): Sina Weibo single sign-on handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler() {
		super(5650);
	}
}
