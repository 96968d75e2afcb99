/*
 * Adds nothing to ShortConnCallbackAdapter, so keep-connection requests deliver results the same
 * way.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.HttpTools.RequestCallback;

/**
 * 长连接请求的结果交给回调, 与短连接相同: 在主线程调success或error, 最后调complete
 */
public final class KeepConnCallbackAdapter extends ShortConnCallbackAdapter {

	public KeepConnCallbackAdapter(HttpTools httpTools, RequestCallback callback) {
		super(httpTools, callback);
	}
}
