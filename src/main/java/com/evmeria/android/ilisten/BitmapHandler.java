/*
 * Handler that takes the Bitmap from each message's obj and passes it to onBitmapLoaded, which
 * does nothing unless overridden.
 */
package com.evmeria.android.ilisten;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/***
 * * Handler用来更新UI视图 
 * 
 */
public class BitmapHandler extends Handler {

	@Override
	public void handleMessage(Message message) {
		onBitmapLoaded((Bitmap) message.obj);
	}

	/***
	 * * 位图加载完成后更新UI视图 
	 * * @param bitmap 
	 */
	public void onBitmapLoaded(Bitmap bitmap) {
	}
}
