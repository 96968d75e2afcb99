package com.evmeria.android.ilisten;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeria.android.core.MyAppliction;

/**
 * @description 首选项 SharedPreferences的封装
 */
public final class PrefsStore {

    /**
     * This is read once when the class loads, so the application context must exist before
     * PrefsStore is first used.
     */
    private static SharedPreferences prefs = MyAppliction.getContext()
            .getSharedPreferences("Data", Context.MODE_PRIVATE);

    /**
     * 获取long类型
     *
     * @param key
     * @param defValue
     * @return
     */
    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * 获取string类型
     *
     * @param key
     * @param defValue
     * @return
     */
    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * 获取boolean类型
     *
     * @param key
     * @param defValue
     * @return
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * 保存long类型
     *
     * @param key
     * @param value
     */
    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        // commit writes to disk synchronously and blocks the calling thread. Its boolean result is
        // ignored.
        editor.commit();
    }

    /**
     * 保存boolean类型
     *
     * @param key
     * @param value
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously here as well, and its failure result is ignored.
        editor.commit();
    }


}
