/*
 * Static wrapper over MobclickAgent: init applies the DEBUG flag and calls onError, and the other
 * methods forward page resume, pause and events unchanged.
 */
package com.evmeria.android.common.bean.stat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计：页面时长和事件交给统计SDK
 */
public class AppAgent {

	/** 统计SDK的调试模式，在init之前设置 */
	public static boolean DEBUG = false;

	public static void init(Context context) {
		// DEBUG is read only here, so changing it after init has no effect.
		MobclickAgent.setDebugMode(DEBUG);
		MobclickAgent.onError(context);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}

	/**
	 * 发往所有统计渠道：这里只有统计SDK一个
	 */
	public static void onEventAll(Context context, String eventId, String label) {
		onEvent(context, eventId, label);
	}
}
