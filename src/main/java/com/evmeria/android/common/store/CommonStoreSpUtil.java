package com.evmeria.android.common.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 公共设置的首选项（推送别名、自动运行的配置和标记）
 */
public class CommonStoreSpUtil {

	private static final String FILE_NAME = "common_store";

	private static SharedPreferences prefs;

	/**
	 * Must run before any getValue or setValue, since those all go through prefs.
	 */
	public static void init(Context context) {
		prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getValue(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public static String getValue(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public static void setValue(String key, boolean value) {
		// commit() writes synchronously on the calling thread, and its result is ignored.
		prefs.edit().putBoolean(key, value).commit();
	}

	public static void setValue(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
