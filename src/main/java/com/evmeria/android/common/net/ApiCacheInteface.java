package com.evmeria.android.common.net;

import com.evmeria.android.common.bean.BaseBean;

import java.io.File;
import java.util.Map;

/**
 * 接口缓存
 */
public interface ApiCacheInteface {

	/**
	 * 清理缓存数据
	 */
	void cleanCache();

	/**
	 * 读取缓存数据, ""表示没有缓存
	 */
	String getCacheData(String api, Map<String, String> params);

	/**
	 * 接口缓存时长(毫秒), 0表示不缓存
	 */
	long getCacheDuration(String api, Map<String, String> params);

	/**
	 * 缓存文件
	 */
	File getCacheFile(String api, Map<String, String> params);

	/**
	 * 是否过期 TRUE:过期 FALSE:有效
	 */
	boolean isOutDate(String api, Map<String, String> params);

	/**
	 * 保存缓存数据
	 */
	boolean saveCache(String api, Map<String, String> params, String content);

	/**
	 * 保存缓存设置
	 */
	void saveConfig(BaseBean config);
}
