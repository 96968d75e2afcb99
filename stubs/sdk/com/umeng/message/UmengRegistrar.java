// Stand-in for the Umeng push SDK's registrar (com.umeng.message.UmengRegistrar): the device's
// registration id, "" until PushAgent.enable() has registered the device.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	private static final String PREFS = "umeng_push_stub";
	private static final String KEY_ID = "registration_id";

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
	}

	static void setRegistrationId(Context context, String id) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ID, id).commit();
	}
}
