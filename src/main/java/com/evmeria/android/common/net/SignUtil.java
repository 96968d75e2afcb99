package com.evmeria.android.common.net;

import com.evmeria.android.ilisten.StringHasher;

import java.util.Map;
import java.util.TreeMap;

/**
 * 参数签名
 */
public class SignUtil {

	/**
	 * 按参数名排序拼成 k1=v1&k2=v2&...&key=密钥 (不含sign, null值按""), 取MD5(小写十六进制)。
	 * 相同的参数得到相同的结果, 也可用作文件名。
	 */
	public static String getSignature(Map<String, String> params, String key) {
		// TreeMap orders keys by String.compareTo, so uppercase names sort before lowercase ones.
		// E.g. {b=2, a=1, sign=x} with key k gives a=1&b=2&key=k.
		TreeMap<String, String> sorted = new TreeMap<String, String>(params);
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if ("sign".equals(entry.getKey()))
				continue;
			text.append(entry.getKey()).append('=');
			if (entry.getValue() != null)
				text.append(entry.getValue());
			text.append('&');
		}
		text.append("key=");
		if (key != null)
			text.append(key);
		return StringHasher.hash(text.toString());
	}
}
