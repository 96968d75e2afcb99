/*
 * Background task for ImageLoader.loadDrawable that finds one image in the fixed
 * Constant.CACHEDIR_IMG directory or downloads it. A file that decodes is put in the loader's
 * shared memory cache and sent to the handler as message 0 with the Drawable as obj. If the file
 * does not decode, it is deleted and run starts again, which then takes the download path. A
 * download is saved as PNG in the same directory, cached in memory and sent the same way. Nothing
 * is sent when both the file and the download fail.
 */
package com.evmeria.android.ilisten;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.evmeria.android.common.Constant;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * <p> 类名： com.evmeria.android.ilisten.DiskCacheLoader
 *
 */
final class DiskCacheLoader implements Runnable {
    final ImageLoader loader;
    private final String imageUrl;

    private final Handler handler;


    DiskCacheLoader(ImageLoader loader, String imageUrl, Handler handler) {
        this.loader = loader;
        this.imageUrl = imageUrl;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // The file name comes from CacheUtils.toCacheFileName, the same as saveBitmap below uses,
        // so a saved image is found here on the next load.
        File cacheFile = new File(Constant.CACHEDIR_IMG
                + CacheUtils.toCacheFileName(imageUrl));

        if (cacheFile.exists()) {// 如果图片被缓存，则直接显示
            // If decoding fails, the broken file is deleted and the image is downloaded again.
            Bitmap bt = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            if (bt != null) {
                Drawable drawable = new BitmapDrawable(bt);
                loader.cache.put(imageUrl, new SoftReference<Drawable>(drawable));

                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            } else if (cacheFile.delete()) {
                // The file is gone now, so the repeated run goes to the download branch; if the
                // delete fails, no message is sent and the age check below still runs.
                run();
                return;
            }

            long time = System.currentTimeMillis();
            long lastModified = cacheFile.lastModified();
            // 259,200,000 ms is 3 × 86,400,000 ms, that is three days.
            long cacheTimeout = 259200000L;// 3天
            long overtime = (time - lastModified) - cacheTimeout;
            // An expired file is deleted after its image was already delivered, so only the next
            // load downloads it again.
            if (overtime > 0) {// 超过指定时间时清空
                cacheFile.delete();
            }


        } else {
            // 如果没有被缓存，则下载图片并显示
            SoftReference<Drawable> softReference = ImageLoader
                    .downloadDrawable(imageUrl);
            if (softReference != null) {
                Drawable drawable = softReference.get();
                if (drawable != null) {
                    // The Drawable is cast to BitmapDrawable to reach its bitmap for saving.
                    String fileName = CacheUtils.toCacheFileName(imageUrl);
                    // 保存到缓存（在线网络图片）
                    CacheUtils.saveBitmap(((BitmapDrawable) drawable).getBitmap(), Constant.CACHEDIR_IMG, fileName);
                    loader.cache
                            .put(imageUrl, new SoftReference<Drawable>(drawable));
                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                }
            }
        }
    }
}
