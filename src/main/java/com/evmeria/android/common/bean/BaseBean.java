/*
 * Map of parsed interface data with typed getters that do not throw: absent or null values read as
 * an empty string, and the numeric getters fall back to zero.
 */
package com.evmeria.android.common.bean;

import java.util.HashMap;

/**
 * 接口数据的键值对象：JSON对象解析成BaseBean，数组解析成ArrayList
 */
public class BaseBean extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * 取字符串，没有该键或值为null时返回""
	 */
	public String getStr(String key) {
		Object value = get(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * 取整数，没有该键或不是数字时返回0
	 */
	public int getInt(String key) {
		try {
			// The text is trimmed first, so " 42 " reads as 42, while "4.5" or an empty value
			// gives 0.
			return Integer.parseInt(getStr(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 取长整数，没有该键或不是数字时返回0
	 */
	public long getLong(String key) {
		try {
			return Long.parseLong(getStr(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean containKey(String key) {
		return containsKey(key);
	}

	public void set(String key, Object value) {
		put(key, value);
	}
}
