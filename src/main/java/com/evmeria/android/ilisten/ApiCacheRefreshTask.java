package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;

import java.util.TreeMap;

/**
 * 缓存过期时在后台从网络重新请求并更新缓存(不读缓存)
 */
public final class ApiCacheRefreshTask implements Runnable {
	final HttpTools httpTools;
	final String api;
	final TreeMap<String, String> sendPramas;

	/**
	 * @param sendPramas
	 *            已含公参和token的参数
	 */
	public ApiCacheRefreshTask(HttpTools httpTools, String api, TreeMap<String, String> sendPramas) {
		this.httpTools = httpTools;
		this.api = api;
		// Copied so that later changes to the caller's map do not alter this request.
		this.sendPramas = new TreeMap<String, String>(sendPramas);
	}

	@Override
	public void run() {
		try {
			Response response = httpTools.requestToParseConnKeep(api, httpTools.createHttpBaseRequest(api, sendPramas));
			// Stamped before saving, so the saved entry carries the fetch time.
			response.setTime(System.currentTimeMillis());
			httpTools.saveApiCacheData(api, sendPramas, response);
			httpTools.checkTokenValidate(response);
		} catch (Exception e) {
			// Any failure is only printed, so whoever runs this task never sees it.
			e.printStackTrace();
		}
	}
}
