/*
 * Preloads one image into the loader's memory cache with no callback, reading the file in the
 * given directory if it exists, or else downloading it and saving it there as PNG. Decoding
 * failures and an OutOfMemoryError on the file are ignored, so a failed preload just leaves no
 * usable cache entry.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * <p> 类名： com.evmeria.android.ilisten.ImagePreloadTask
 *
 */
public final class ImagePreloadTask implements Runnable {
    final ImageLoader loader;
    private final String imageUrl;

    private final String path;

    public ImagePreloadTask(ImageLoader loader, String imageUrl, String path) {
        this.loader = loader;
        this.imageUrl = imageUrl;
        this.path = path;
    }

    @Override
    public final void run() {
        String fileName = CacheUtils.toCacheFileName(imageUrl);
        // Like the other loaders, path is joined to the file name with no separator.
        File cacheFile = new File(path + fileName);
        if (cacheFile.exists()) {// 如果图片被缓存，则直接装载到内存缓存
            try {
                Drawable drawable = Drawable.createFromPath(path + fileName);
                if (drawable != null) {
                    loader.cache.put(imageUrl,
                            new SoftReference<Drawable>(drawable));
                }
            } catch (java.lang.OutOfMemoryError e) {
            }

        } else {
            // 如果没有被缓存，则下载图片
            SoftReference<Drawable> softReference = ImageLoader
                    .downloadDrawable(imageUrl);
            if (softReference != null) {
                // The downloaded reference is cached even when its referent is null; the load
                // methods treat such an entry as a miss.
                loader.cache.put(imageUrl, softReference);// 装载到内存缓存中
                Drawable drawable = softReference.get();
                if (drawable != null) {
                    // 保存到缓存（在线网络图片）
                    if (drawable != null && path != null && !path.equals(""))
                        CacheUtils.saveBitmap(((BitmapDrawable) drawable)
                                .getBitmap(), path, fileName);
                }
            }

        }
    }

}
