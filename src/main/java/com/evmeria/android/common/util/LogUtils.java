package com.evmeria.android.common.util;

import android.util.Log;

/**
 * 日志：LOG为false时不输出
 */
public class LogUtils {

	/**
	 * Public and mutable. Setting it to false silences both i and e.
	 */
	public static boolean LOG = true;

	public static void i(String tag, String msg) {
		if (LOG)
			Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (LOG)
			Log.e(tag, msg);
	}
}
