/*
 * Writes one downloaded bitmap into the disk cache as a PNG file, as a Runnable that can run off
 * the UI thread; the file name is the cache key derived from the URL.
 */
package com.evmeria.android.ilisten;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/***
 * * 把下载的位图写入磁盘缓存
 * 
 */
final class DiskWriteTask implements Runnable {
	private final BitmapCache cache;
	private final String url;
	private final Bitmap bitmap;

	DiskWriteTask(BitmapCache cache, String url, Bitmap bitmap) {
		this.cache = cache;
		this.url = url;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// When the shared cache has disk caching off, nothing is written and no file is created.
		if (!cache.diskCacheEnabled) {
			return;
		}
		OutputStream out = null;
		try {
			// The path is cacheDir joined directly to the key, so cacheDir must already end in a
			// separator; PNG is lossless, so the quality value of 100 has no effect.
			out = new BufferedOutputStream(new FileOutputStream(new File(cache.cacheDir + BitmapCache.getCacheKey(url))));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// out stays null if opening the file failed, so close runs only on a stream that was
			// actually opened, and errors from close are dropped.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
