/*
 * Handler used by loadDrawableFromDir; it passes the Drawable from message 0 together with
 * imageUrl and the caller's className to the callback, on the Looper of the thread that created
 * it.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * <p> 类名： com.evmeria.android.ilisten.PathDrawableHandler
 *
 */
final class PathDrawableHandler extends Handler {
    final ImageLoader loader;
    private final ImageCallback callback;
    private final String imageUrl;
    private final String className;

    /**
     * The callback gets className back as its third argument.
     */
    PathDrawableHandler(ImageLoader loader, ImageCallback callback, String imageUrl, String className) {
        this.loader = loader;
        this.callback = callback;
        this.imageUrl = imageUrl;
        this.className = className;
    }

    @Override
    public final void handleMessage(Message message) {
        callback.onImageLoaded((Drawable) message.obj, imageUrl, className);
    }
}
