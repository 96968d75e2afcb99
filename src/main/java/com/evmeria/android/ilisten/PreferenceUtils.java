/*
 * Reads and writes string entries of one private SharedPreferences file, opened through the
 * application context on every call. The three getters return the same thing. saveUserPrefs writes
 * a whole map in a single commit.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeria.android.common.Constant;
import com.evmeria.android.core.MyAppliction;

import java.util.Map;

/**
 * @description 登录用户信息的首选项：与UserLoginHelper.saveLoginInfo写入的是同一个文件(Constant.key_pre_USERINFO)
 */
public final class PreferenceUtils {

	private static SharedPreferences getPrefs() {
		return MyAppliction.getContext().getSharedPreferences(Constant.key_pre_USERINFO, Context.MODE_PRIVATE);
	}

	/**
	 * 获取string类型
	 *
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	/**
	 * 同getString
	 */
	public static String getValue(String key, String defValue) {
		return getString(key, defValue);
	}

	/**
	 * 同getString
	 */
	public static String getStringValue(String key, String defValue) {
		return getString(key, defValue);
	}

	/**
	 * 保存用户信息，每一项存为string；值为null时删除该项
	 *
	 * @param values
	 */
	public static void saveUserPrefs(Map<String, ?> values) {
		SharedPreferences.Editor editor = getPrefs().edit();
		for (Map.Entry<String, ?> entry : values.entrySet()) {
			Object value = entry.getValue();
			// Every non-null value is stored as its toString text, so numbers and booleans come
			// back from getString as text such as "12" or "true".
			editor.putString(entry.getKey(), value == null ? null : value.toString());
		}
		// commit writes to storage synchronously, so the values are persisted by the time this
		// method returns.
		editor.commit();
	}
}
