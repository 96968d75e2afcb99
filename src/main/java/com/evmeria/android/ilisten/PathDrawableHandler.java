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
    private final String path;

    /**
     * The fourth argument is stored as path, although ImageLoader passes its className here. The
     * callback gets it back as its third argument.
     */
    PathDrawableHandler(ImageLoader loader, ImageCallback callback, String imageUrl, String path) {
        this.loader = loader;
        this.callback = callback;
        this.imageUrl = imageUrl;
        this.path = path;
    }

    @Override
    public final void handleMessage(Message message) {
        // This forwards the drawable with imageUrl and the stored fourth constructor argument, in
        // that order.
        callback.onImageLoaded((Drawable) message.obj, imageUrl, path);
    }
}
