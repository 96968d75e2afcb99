/*
 * Runnable that asks its provider for one bitmap and, unless cancelled, sends it to the handler as
 * a message with what 0, whose handleMessage then calls onBitmapLoaded. setHandler must be called
 * before run for the result to be delivered, and cancel only stops delivery, not the load itself.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * * 异步加载位图 
 * 
 */
public final class BitmapLoadTask implements Runnable {
	private BitmapHandler handler;
	private boolean cancelled = false;
	private BitmapProvider provider;
	private Context context;

	public BitmapLoadTask(Context context,BitmapProvider bitmapprovider) {
		this.provider = bitmapprovider;
		this.context = context;
	}

	public final void cancel() {
		cancelled = true;
	}

	public final void setHandler(BitmapHandler bitmaphandler) {
		handler = bitmaphandler;
	}

	@Override
	public final void run() {
		if (provider != null) {
			Bitmap bitmap = provider.loadBitmap(context);
			if (handler != null && !cancelled) {
				handler.sendMessage(handler.obtainMessage(0, bitmap));
			}
			context = null;
		}
	}

}
