/*
 * Handler that passes a loaded Drawable from message.obj to the callback, giving imageUrl in both
 * String slots. It is public so code outside the package can create it and pass it to tasks such
 * as MemoryCacheTask.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * <p> 类名： com.evmeria.android.ilisten.SimpleDrawableHandler
 *
 */
public

final class SimpleDrawableHandler extends Handler {
    final ImageLoader loader;
    private final ImageCallback callback;
    private final String imageUrl;

    public SimpleDrawableHandler(ImageLoader loader, ImageCallback callback, String imageUrl) {
        this.loader = loader;
        this.callback = callback;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void handleMessage(Message message) {
        // Unlike PathDrawableHandler, the third argument is imageUrl again rather than a class
        // name.
        callback.onImageLoaded((Drawable) message.obj, imageUrl, imageUrl);
    }
}
