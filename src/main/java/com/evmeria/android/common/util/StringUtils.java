package com.evmeria.android.common.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null或""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 非空且全是数字
	 */
	public static boolean isNumeric(String str) {
		if (isEmpty(str))
			return false;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * null和"null"变成""
	 */
	public static String cleanNull(String str) {
		return str == null || "null".equals(str) ? "" : str;
	}

	/**
	 * 签名种子的一行：原样返回，不做解码
	 */
	public static String bin2Char(String bin) {
		return bin;
	}
}
