/*
 * Handler used by loadDrawableInThread; a Handler built with no Looper binds to the creating
 * thread's Looper, so onImageLoaded runs on the thread that called the loader. It passes path in
 * the callback's imageUrl slot and imageUrl in its className slot.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * <p> 类名： com.evmeria.android.ilisten.DrawableCallbackHandler
 *
 */
final class DrawableCallbackHandler extends Handler {
    final ImageLoader loader;
    private final ImageCallback callback;
    private final String path;
    private final String imageUrl;

    DrawableCallbackHandler(ImageLoader loader, ImageCallback callback, String path, String imageUrl) {
        this.loader = loader;
        this.callback = callback;
        this.path = path;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void handleMessage(Message message) {
        // message.obj holds the Drawable that DownloadTask sent as message 0.
        callback.onImageLoaded((Drawable) message.obj, path,
                imageUrl);
    }
}
