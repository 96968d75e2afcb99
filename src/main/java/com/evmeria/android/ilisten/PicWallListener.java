/*
 * Receives each drawable that PicWallAdapter and its callback obtain, which may be null.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;

public abstract interface PicWallListener {
  public abstract void onDrawableLoaded(Drawable drawable);
}
