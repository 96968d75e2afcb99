// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): only the members the app calls.
// Nothing is sent or shown; enable() gives the device a registration id, an alias or tag is
// always accepted, and the registered click handler is kept for a test to "tap" a notification.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

	private static PushAgent instance;

	private final Context context;
	private UmengNotificationClickHandler clickHandler;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent(context);
		return instance;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return clickHandler;
	}

	/**
	 * Ignored in this stub; the Umeng agent mutes notifications within that period.
	 */
	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
	}

	public void setDebugMode(boolean debug) {
	}

	public void enable() {
		if (UmengRegistrar.getRegistrationId(context).length() == 0)
			UmengRegistrar.setRegistrationId(context, UUID.randomUUID().toString().replace("-", ""));
	}

	/**
	 * @return true: the alias is registered
	 */
	public boolean addAlias(String alias, String type) throws Exception {
		return true;
	}

	public TagManager getTagManager() {
		return new TagManager();
	}
}
