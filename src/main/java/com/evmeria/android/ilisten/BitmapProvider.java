package com.evmeria.android.ilisten;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Called from BitmapLoadTask.run; a null result is still posted to the handler.
 */
public interface BitmapProvider {

	/**
	 * * 加载Bitmap 
	 * 
	 * @param context
	 * @return 返回加载的Bitmap,或者null
	 */
	Bitmap loadBitmap(Context context);
}
