/*
 * Runs one request through requestToParseConnShort on the executing thread and passes the outcome
 * to the adapter, which calls the callback on the main thread.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;

import java.util.Map;

/**
 * 短连接请求(不用缓存), 结果经适配器回到主线程
 */
public final class ShortConnCallbackTask implements Runnable {
	final HttpTools httpTools;
	final Map<String, String> params;
	final String api;
	final ShortConnCallbackAdapter adapter;

	public ShortConnCallbackTask(HttpTools httpTools, Map<String, String> params, String api, ShortConnCallbackAdapter adapter) {
		this.httpTools = httpTools;
		this.params = params;
		this.api = api;
		this.adapter = adapter;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		Response response;
		// Every exception is turned into an ERROR_UNKNOWN Response, so deliver runs once per task
		// and the callback always receives error or success, then complete.
		try {
			response = httpTools.requestToParseConnShort(api, params);
		} catch (Exception e) {
			response = new Response();
			response.status = ResponseState.ERROR_UNKNOWN;
		}
		adapter.deliver(response);
	}
}
