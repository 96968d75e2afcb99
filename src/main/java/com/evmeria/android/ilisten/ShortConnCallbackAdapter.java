/*
 * Delivers a Response to a RequestCallback on the main thread. deliver may be called from any
 * thread and posts one Runnable. Inside that Runnable, exactly one of success or error runs,
 * followed by complete.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Looper;

import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.HttpTools.RequestCallback;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;

/**
 * 把请求结果交给回调, 回调在主线程执行: 成功调success, 否则调error, 最后调complete
 */
public class ShortConnCallbackAdapter {
	final HttpTools httpTools;
	final RequestCallback callback;
	/**
	 * The Handler is tied to the main Looper rather than the caller's, so worker threads without a
	 * Looper can still deliver.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ShortConnCallbackAdapter(HttpTools httpTools, RequestCallback callback) {
		this.httpTools = httpTools;
		this.callback = callback;
	}

	public void deliver(final Response response) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (response != null && response.success()) {
					callback.success(response);
				} else {
					// A null response is treated as ERROR_UNKNOWN with an empty message.
					ResponseState state = response == null ? ResponseState.ERROR_UNKNOWN : response.status;
					String msg = response == null ? "" : response.getMap().getStr("message");
					// When the server sent no message, the state's enum name becomes the text, for
					// example "ERROR_UNKNOWN".
					callback.error(state, StringUtils.isEmpty(msg) ? state.name() : msg);
				}
				callback.complete();
			}
		});
	}
}
