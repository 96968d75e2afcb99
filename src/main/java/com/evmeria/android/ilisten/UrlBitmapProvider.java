/*
 * Loads a bitmap for one URL by trying the memory cache, then the disk cache, then the network,
 * and puts any disk or network result into the memory cache. The BitmapCache is static, built from
 * the context of the first loadBitmap call and shared by every instance afterwards. A downloaded
 * bitmap goes into memory at once and is handed to a DiskWriteTask on the cache's executor, so the
 * disk copy may appear later. A null url or a failed download yields null.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;

/***
 * * 从网络和本地磁盘或缓存加载一个URL位图 
 * 
 */
public final class UrlBitmapProvider implements BitmapProvider {
	private static BitmapCache cache = null;
	private boolean autoRotate;
	private String url;

	public UrlBitmapProvider(String url) {
		this.url = url;
	}

	@Override
	public final Bitmap loadBitmap(Context context) {
		if (cache == null) {
			cache = new BitmapCache(context);
		}
		Bitmap bitmap;
		if (url != null) {
			// memory cache first, then the disk cache
			SoftReference<Bitmap> reference = cache.memoryCache.get(BitmapCache.getCacheKey(url));
			// The soft reference can have been cleared by the garbage collector, in which case get
			// returns null and the disk cache is tried.
			if (reference != null) {
				bitmap = reference.get();
			} else {
				bitmap = null;
			}
			if (bitmap == null) {
				if (cache.diskCacheEnabled) {
					String path = cache.cacheDir + BitmapCache.getCacheKey(url);
					if (new File(path).exists()) {
						bitmap = BitmapFactory.decodeFile(path);
					} else {
						bitmap = null;
					}
				} else {
					bitmap = null;
				}
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
			}
			if (bitmap == null) {
				bitmap = downloadBitmap(url);
				if (bitmap != null) {
					cache.put(url, bitmap);
					cache.executor.execute(new DiskWriteTask(cache, url, bitmap));
				}
			}
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	/***
	 * * 从网络下载位图 
	 * * @param strUrl 
	 * * @return 
	 */
	private Bitmap downloadBitmap(String strUrl) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(strUrl);
			URLConnection urlConnection = url.openConnection();
			// Connecting may take up to 5 seconds and each read up to 10; a timeout throws, is
			// logged, and the method returns null.
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(10000);
			// The body stream: a desktop JVM's getContent turns images into an AWT image source.
			InputStream in = urlConnection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (autoRotate) {
				if (bitmap.getWidth() > bitmap.getHeight()) {
					Matrix mt = new Matrix();
					mt.postRotate(90);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), mt, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
