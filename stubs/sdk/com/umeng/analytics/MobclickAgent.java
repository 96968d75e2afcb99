// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): only the members the app
// calls. It sends nothing; in debug mode it writes the calls to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void onError(Context context) {
		log("onError", context, null, null);
	}

	public static void onResume(Context context) {
		log("onResume", context, null, null);
	}

	public static void onPause(Context context) {
		log("onPause", context, null, null);
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent", context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, String label) {
		log("onEvent", context, eventId, label);
	}

	private static void log(String call, Context context, String eventId, String label) {
		if (debug)
			Log.d("MobclickAgent", call + " " + context.getClass().getName() + " " + eventId + " " + label);
	}
}
