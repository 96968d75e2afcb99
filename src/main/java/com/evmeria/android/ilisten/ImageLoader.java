/*
 * Singleton image loader with a memory cache of soft references keyed by string, shared with its
 * Runnable tasks and handlers. Each load method first checks the cache and, on a miss, starts a
 * task on a background thread. That task downloads the image, reads it from disk or both, stores
 * it in cache and posts it to a Handler, which calls the ImageCallback. Because a Handler binds to
 * the Looper of the thread that creates it, these methods must be called from a thread with a
 * Looper, normally the UI thread. A cached entry whose referent has been collected counts as a
 * miss.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.evmeria.android.core.MyAppliction;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载图片
 */
public final class ImageLoader {
    private static ImageLoader imageLoader;
    // Written by the loading threads while the UI thread reads it.
    public Map<String, SoftReference<Drawable>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

    private ImageLoader() {
    }

    /**
     * The instance is created on first call; the check and assignment are not synchronized.
     */
    public static ImageLoader getInstance() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }

    /**
     * 从网络下载图片，失败时返回null
     */
    public static SoftReference<Drawable> downloadDrawable(String url) {
        InputStream is;
        try {
            URL aURL = new URL(url);
            // One request; the body stream is what getContent gives on Android, while a desktop
            // JVM's getContent turns images into an AWT image source.
            is = aURL.openStream();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // If decoding runs out of memory, softref stays null and null is returned; if the stream
        // does not decode, a reference to null is returned.
        SoftReference<Drawable> softref = null;
        try {
            softref = new SoftReference<Drawable>(
                    Drawable.createFromStream(is, "src"));
        } catch (OutOfMemoryError e) {
        } finally {
            // The stream is closed whether decoding worked or not, and close errors are ignored.
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return softref;
    }

    /**
     * 本地SD卡保存网络图片（无本地缓存时使用）
     *
     * @param imageUrl
     * @param callback
     * @return
     */
    public final Drawable loadDrawable(final String imageUrl,
                                       final ImageCallback callback) {
        // Always returns null; the image only arrives through the callback, even on a cache hit.
        final Handler handler = new UrlDrawableHandler(this, callback, imageUrl);
        if (cache.containsKey(imageUrl)) {
            SoftReference<Drawable> softReference = cache
                    .get(imageUrl);
            Drawable drawable = softReference.get();
            if (drawable != null) {
                // 加入消息队列中
                handler.sendMessage(handler.obtainMessage(0, drawable));
                return null;
            }
        }

        // On a miss, or when the soft reference was cleared, DiskCacheLoader runs on the
        // application's background executor and looks in Constant.CACHEDIR_IMG.
        MyAppliction.getInstance().executeInBackground(
                new DiskCacheLoader(this, imageUrl, handler));
        return null;
    }

    /**
     * 通过直接开启线程方式加载图片
     *
     * @param path
     * @param callback
     * @param imageUrl
     * @return
     */
    public final Drawable loadDrawableInThread(final String path,
                                               final ImageCallback callback, final String imageUrl) {
        // Here path is both the cache key and the download URL.
        if (cache.containsKey(path)) {
            SoftReference<Drawable> softReference = cache
                    .get(path);
            Drawable drawable = softReference.get();
            if (drawable != null) {
                // A cache hit is returned at once and the callback is not called.
                return drawable;
            }
        }

        // 开启线程
        final Handler handler = new DrawableCallbackHandler(this, callback,
                path, imageUrl);
        // Each miss starts a new thread; there is no disk cache on this path.
        new Thread(new DownloadTask(this, path, handler)).start();
        return null;
    }

    /**
     * 加载图片 path=sdcard+内部存储目录+ url=http://
     *
     * @param path     文件存储内存卡的路径
     * @param imageUrl 图片路径
     * @param callback
     * @return
     */
    public final Drawable loadDrawableFromDir(final String path,
                                              final String imageUrl, final ImageCallback callback,
                                              final String className) {

        // The handler is built before the cache check, even when a hit makes it unused.
        final Handler handler = new PathDrawableHandler(this, callback,
                imageUrl, className);
        if (cache.containsKey(imageUrl)) {
            SoftReference<Drawable> softReference = cache
                    .get(imageUrl);
            Drawable drawable = softReference.get();
            if (drawable != null) {
                // A hit is returned at once with no callback; null tells the caller to wait for
                // onImageLoaded.
                return drawable;
            }
        }
        // FileCacheLoader looks in the caller's directory path, keyed by imageUrl.
        new Thread(new FileCacheLoader(this, path, imageUrl, handler)).start();

        return null;
    }

}
