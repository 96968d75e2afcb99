package com.evmeria.android.ilisten;

import android.util.Log;

/**
 * @description 控制台的日志
 */
public final class DebugLog {
    /**
     * 是否提供调试打印
     */
    private static boolean collectLog = true;

    /**
     * 提供调试打印
     *
     * @param clazz "代入类Class"
     * @param info  "打印内容"
     */
    public static void log(@SuppressWarnings("rawtypes") Class clazz, String info) {
        // collectLog is always true, so every call logs at debug level under the tag "ibook". A
        // null clazz throws NullPointerException.
        if (collectLog)
            Log.d("ibook", clazz.getCanonicalName() + "--->" + info);

    }
}
