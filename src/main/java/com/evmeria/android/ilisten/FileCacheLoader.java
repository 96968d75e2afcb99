/*
 * Background task for ImageLoader.loadDrawableFromDir that loads one image from a directory chosen
 * by the caller or downloads it. A file that decodes is put in the memory cache and sent to the
 * handler as message 0. A file that does not decode is deleted and run starts again, now
 * downloading. A download is saved to the directory only when path is non-empty, then cached and
 * sent. An OutOfMemoryError while decoding the file ends the task with nothing sent.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * <p> 类名： com.evmeria.android.ilisten.FileCacheLoader
 *
 */
final class FileCacheLoader implements Runnable {
    final ImageLoader loader;
    private final String path;
    private final String imageUrl;
    private final Handler handler;


    FileCacheLoader(ImageLoader loader, String path, String imageUrl, Handler handler) {
        this.loader = loader;
        this.path = path;
        this.imageUrl = imageUrl;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // path is joined to the file name with no separator, the same as in CacheUtils.saveBitmap.
        File cacheFile = new File(path + CacheUtils.toCacheFileName(imageUrl));
        if (cacheFile.exists()) {
            Drawable drawable = null;
            try {
                // Running out of memory is caught and no callback is sent for that load; a file
                // that does not decode is deleted and the image is downloaded again.
                drawable = Drawable.createFromPath(cacheFile.getPath());
            } catch (java.lang.OutOfMemoryError e) {
                e.printStackTrace();
                return;
            }
            // When cache is null, a decoded file sends nothing.
            if (drawable != null && loader.cache != null) {
                loader.cache.put(imageUrl,
                        new SoftReference<Drawable>(drawable));
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            } else if (drawable == null && cacheFile.delete()) {
                // If the delete fails, nothing is sent and run is not repeated, so it cannot loop
                // on a file that stays.
                run();
            }
        } else {
            // 如果没有被缓存，则下载图片并显示
            SoftReference<Drawable> softReference = ImageLoader
                    .downloadDrawable(imageUrl);
            if (softReference != null) {
                Drawable drawable = softReference.get();
                if (drawable != null) {
                    String fileName = CacheUtils.toCacheFileName(imageUrl);
                    // 保存到缓存（在线网络图片）
                    if (drawable != null && path != null && !path.equals(""))
                        CacheUtils.saveBitmap(((BitmapDrawable) drawable)
                                .getBitmap(), path, fileName);
                    // Unlike the file branch, a download is sent to the handler even when cache is
                    // null.
                    if (loader.cache != null) {
                        loader.cache.put(imageUrl,
                                new SoftReference<Drawable>(drawable));
                    }

                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                }
            }

        }
    }


}
