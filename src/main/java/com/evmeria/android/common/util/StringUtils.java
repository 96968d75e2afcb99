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
	 * 逐段按数字比较版本号 (如 1.10.0 比 1.6.0521030 新), 缺少或非数字的段按0算
	 * 
	 * @return 负数、0、正数分别表示v1旧于、等于、新于v2
	 */
	public static int compareVersion(String v1, String v2) {
		String[] a = cleanNull(v1).split("\\."), b = cleanNull(v2).split("\\.");
		// Runs to the longer length, so missing parts count as 0. E.g. 1.0 equals 1, and 1.10 is
		// newer than 1.6.
		for (int i = 0; i < a.length || i < b.length; i++) {
			long x = i < a.length && isNumeric(a[i]) ? Long.parseLong(a[i]) : 0;
			long y = i < b.length && isNumeric(b[i]) ? Long.parseLong(b[i]) : 0;
			if (x != y)
				return x < y ? -1 : 1;
		}
		return 0;
	}

	/**
	 * 签名种子的一行：原样返回，不做解码
	 */
	public static String bin2Char(String bin) {
		return bin;
	}
}
