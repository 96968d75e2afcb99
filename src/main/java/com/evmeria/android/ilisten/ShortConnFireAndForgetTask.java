/*
 * Sends one request through requestToParseConnShort and throws the Response away.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.HttpTools;

import java.util.Map;

/**
 * 短连接请求, 不关心结果
 */
public final class ShortConnFireAndForgetTask implements Runnable {
	final HttpTools httpTools;
	final Map<String, String> params;
	final String api;

	public ShortConnFireAndForgetTask(HttpTools httpTools, Map<String, String> params, String api) {
		this.httpTools = httpTools;
		this.params = params;
		this.api = api;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		try {
			httpTools.requestToParseConnShort(api, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
