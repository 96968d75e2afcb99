/*
 * Delivers a loaded picture straight to the image view it was created for, rather than searching
 * by tag, and reports the drawable to the adapter's listener first, null included. The drawable is
 * cast to BitmapDrawable to take its bitmap.
 */
package com.evmeria.android.ilisten;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evmeria.android.common.controls.MyImageView;

final class PicWallImageCallback implements ImageCallback {
  PicWallImageCallback(PicWallAdapter adapter, MyImageView imageView) {
    this.adapter = adapter;
    this.imageView = imageView;
  }

  public final void onImageLoaded(Drawable drawable, String url,
      String className) {
    adapter.listener.onDrawableLoaded(drawable);
    if (drawable != null) {
      Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
      imageView.setImageBitmap(bitmap);
    }
  }

  private final MyImageView imageView;
  final PicWallAdapter adapter;
}
