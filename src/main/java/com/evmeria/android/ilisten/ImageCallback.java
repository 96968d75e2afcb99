/*
 * Callback that receives a loaded Drawable; each handler chooses what goes in the two String
 * arguments, so their meaning depends on which loader method was called.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;

/**
 * <p> 类名： com.evmeria.android.ilisten.ImageCallback
 *
 */
public interface ImageCallback {
    public void onImageLoaded(Drawable imageDrawable, String imageUrl,
                              String className);
}
