/*
 * Runnable started by ImageLoader.loadDrawableInThread that downloads from path, which is used as
 * the URL. There is no disk cache: a Drawable that decodes is stored in the loader's memory cache
 * under path and sent to the handler as message 0. A failed download sends nothing, so the
 * callback never fires.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * 下载图片，放入内存缓存后通知handler
 */
final class DownloadTask implements Runnable {
    final ImageLoader loader;
    private final String path;
    private final Handler handler;

    DownloadTask(ImageLoader loader, String path, Handler handler) {
        this.loader = loader;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public final void run() {
        SoftReference<Drawable> softReference = ImageLoader
                .downloadDrawable(path);
        // downloadDrawable gives null on a failed connection or out of memory, and a reference to
        // null when the stream does not decode; both end here without a message.
        if (softReference == null)
            return;
        Drawable drawable = softReference.get();
        if (drawable != null) {
            loader.cache.put(path, new SoftReference<Drawable>(drawable));
            Message message = handler.obtainMessage(0, drawable);
            handler.sendMessage(message);
        }
    }
}
