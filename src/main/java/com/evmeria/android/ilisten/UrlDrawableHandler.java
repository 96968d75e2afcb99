/*
 * Handler used by loadDrawable; it passes the Drawable from message 0 and imageUrl to the
 * callback, on the Looper of the thread that created it.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * <p> 类名： com.evmeria.android.ilisten.UrlDrawableHandler
 *
 */
final class UrlDrawableHandler extends Handler {
    final ImageLoader loader;
    private final ImageCallback callback;
    private final String imageUrl;
    private final String className;

    UrlDrawableHandler(ImageLoader loader, ImageCallback callback, String imageUrl) {
        this.loader = loader;
        this.callback = callback;
        this.imageUrl = imageUrl;
        // className is always null, so callbacks reached through loadDrawable get null as their
        // third argument.
        this.className = null;
    }

    @Override
    public final void handleMessage(Message message) {
        callback.onImageLoaded((Drawable) message.obj, imageUrl, className);
    }
}
