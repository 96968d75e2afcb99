/*
 * Runs one request through HttpTools.requestToParse on whatever thread executes it, then hands the
 * Response to the adapter, which posts it to the main thread.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.HttpTools.RequestCallback;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;

import java.util.Map;

/**
 * 长连接请求(先读缓存), 结果经适配器回到主线程
 */
public final class KeepConnRequestTask implements Runnable {
	final HttpTools httpTools;
	final Map<String, String> params;
	final String api;
	final KeepConnCallbackAdapter adapter;
	final RequestCallback callback;

	public KeepConnRequestTask(HttpTools httpTools, Map<String, String> params, String api, KeepConnCallbackAdapter adapter, RequestCallback callback) {
		this.httpTools = httpTools;
		this.params = params;
		this.api = api;
		this.adapter = adapter;
		this.callback = callback;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		Response response;
		try {
			// Any exception, not only an I/O error, becomes an ERROR_UNKNOWN Response, so deliver
			// is called once per run and the callback still gets error and then complete.
			response = httpTools.requestToParse(api, params);
		} catch (Exception e) {
			response = new Response();
			response.status = ResponseState.ERROR_UNKNOWN;
		}
		adapter.deliver(response);
	}
}
