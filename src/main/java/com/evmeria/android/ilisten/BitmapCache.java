package com.evmeria.android.ilisten;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * * 位图缓存: 内存软引用 + 应用缓存目录下的文件
 * 
 */
public final class BitmapCache {
	private static final String DISK_CACHE_DIR = "/web_image_cache/";

	/**
	 * Soft references let the VM clear a bitmap under memory pressure, so a lookup can find an
	 * empty reference.
	 */
	final Map<String, SoftReference<Bitmap>> memoryCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	final String cacheDir;
	final boolean diskCacheEnabled;
	// One writer thread, so files are written one after another.
	final ExecutorService executor = Executors.newSingleThreadExecutor();

	public BitmapCache(Context context) {
		cacheDir = context.getApplicationContext().getCacheDir().getAbsolutePath() + DISK_CACHE_DIR;
		File dir = new File(cacheDir);
		dir.mkdirs();
		// mkdirs returns false when the directory already exists, so existence decides whether
		// disk caching is on.
		diskCacheEnabled = dir.exists();
	}

	/** A file-name-safe key for the url. */
	static String getCacheKey(String url) {
		return CacheUtils.toCacheFileName(url);
	}

	void put(String url, Bitmap bitmap) {
		// Memory only. A second put for the same url replaces the entry.
		memoryCache.put(getCacheKey(url), new SoftReference<Bitmap>(bitmap));
	}
}
