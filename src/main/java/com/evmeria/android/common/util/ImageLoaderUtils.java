package com.evmeria.android.common.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

/**
 * universal-image-loader的初始化和显示选项
 */
public class ImageLoaderUtils {

	/**
	 * 以cacheDir为磁盘缓存目录（文件名由fileNameGenerator生成）初始化ImageLoader
	 */
	public static void initImageLoader(Context context, DisplayImageOptions options, File cacheDir, FileNameGenerator fileNameGenerator, boolean writeLogs) {
		// The reserve directory is null, so the cache uses cacheDir alone. The loader is a
		// process-wide singleton, so set it up early.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.diskCache(new UnlimitedDiskCache(cacheDir, null, fileNameGenerator));
		if (writeLogs)
			builder.writeDebugLogs();
		ImageLoader.getInstance().init(builder.build());
	}

	/**
	 * @param cache 是否做内存和磁盘缓存
	 * @param loadingRes 加载中的图片
	 * @param emptyRes 地址为空时的图片
	 * @param failRes 加载失败时的图片
	 * @param cornerPx 圆角半径，不大于0时不做圆角
	 * @param marginPx 圆角图片的边距
	 */
	public static DisplayImageOptions getDisplayImageOptions(boolean cache, int loadingRes, int emptyRes, int failRes, int cornerPx, int marginPx) {
		// cache switches memory and disk caching together.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(emptyRes)
				.showImageOnFail(failRes)
				.cacheInMemory(cache)
				.cacheOnDisk(cache);
		// Rounding applies only for a positive radius, and a negative margin counts as 0.
		if (cornerPx > 0)
			builder.displayer(new RoundedBitmapDisplayer(cornerPx, Math.max(marginPx, 0)));
		return builder.build();
	}
}
