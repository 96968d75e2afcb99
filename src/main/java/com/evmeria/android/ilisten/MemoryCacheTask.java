/*
 * Runnable that downloads an image from url, stores it in the loader's memory cache under url and
 * posts it to the handler as message 0. There is no disk step; nothing is sent when the download
 * or decode fails.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * <p> 类名： com.evmeria.android.ilisten.MemoryCacheTask
 *
 */

 public final  class MemoryCacheTask implements Runnable {
      final ImageLoader loader;
      private final String url;
      private final Handler handler;


      public MemoryCacheTask(ImageLoader loader, String url, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.handler = handler;
    }

    @Override
      public final void run() {
        // 下载图片并通知显示
        SoftReference<Drawable> softReference = ImageLoader.downloadDrawable(url);
        if (softReference != null) {
            Drawable drawable = softReference.get();
            if (drawable != null) {
                // 保存到内存缓存
                if (loader.cache != null) {
                    // The cache step is skipped when cache is null, but the image is still sent.
                    loader.cache.put(url, new SoftReference<Drawable>(drawable));
                }
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            }
        }

    }
}
