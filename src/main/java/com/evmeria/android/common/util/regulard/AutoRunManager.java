package com.evmeria.android.common.util.regulard;

import android.content.Context;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.store.CommonStoreSpUtil;

import java.io.File;

/**
 * 自动运行的配置：由服务器下发（book.preload的setting.autorun），存在公共首选项里
 * 配置项：enable（"1"启用，"-1"取消）、time_start/time_end（时段，小时）、interval（间隔天数）、
 * statistics（"1"时自动运行记一次统计）、global_delete_all（"1"时全部停止）
 */
public abstract class AutoRunManager {

	private static final String[] KEYS = { "enable", "time_start", "time_end", "interval", "statistics", "global_delete_all" };

	/**
	 * 按配置安排或取消自动运行
	 */
	public abstract void check(Context context);

	/**
	 * 保存服务器下发的配置，各项存为"autorun_"+配置名
	 */
	public void initConfig(Context context, BaseBean autorunConfig) {
		// Getters in this class depend on CommonStoreSpUtil having been initialised, which this
		// call does again each time.
		CommonStoreSpUtil.init(context);
		for (String key : KEYS) {
			CommonStoreSpUtil.setValue("autorun_" + key, autorunConfig.getStr(key));
		}
		// 全部停止时check()要在公共目录里写stopAll.ini
		if ("1".equals(autorunConfig.getStr("global_delete_all")))
			new File(Constant.CACHEDIR_COMMON).mkdirs();
	}

	public String getEnableValue() {
		// Raw stored string, or "0" when nothing is stored.
		return CommonStoreSpUtil.getValue("autorun_enable", "0");
	}

	public int getTimeSatrt() {
		return getInt("autorun_time_start");
	}

	public int getTimeEnd() {
		return getInt("autorun_time_end");
	}

	public int getInterval() {
		return getInt("autorun_interval");
	}

	public boolean isEnableStatistics() {
		return "1".equals(CommonStoreSpUtil.getValue("autorun_statistics", "0"));
	}

	public boolean isStopAll() {
		// Goes by whether the file exists, not by the stored global_delete_all value.
		return new File(Constant.CACHEDIR_COMMON + "stopAll.ini").exists();
	}

	private static int getInt(String key) {
		try {
			// Blanks around the number are dropped. Missing or non-numeric values give 0.
			return Integer.parseInt(CommonStoreSpUtil.getValue(key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
