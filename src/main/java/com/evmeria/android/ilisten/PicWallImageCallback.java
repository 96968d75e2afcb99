package com.evmeria.android.ilisten;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evmeria.android.common.controls.MyImageView;

/**
 * Gives a downloaded picture to the wall's listener and shows it in its own image view.
 */
final class PicWallImageCallback implements ImageCallback {
  PicWallImageCallback(PicWallAdapter paramPicWallAdapter, MyImageView paramMyImageView) {
    this.adapter = paramPicWallAdapter;
    this.imageView = paramMyImageView;
  }

  public final void onImageLoaded(Drawable paramDrawable, String paramString1,
      String paramString2) {
    // Reports null drawables too, so the listener also hears of failed loads.
    adapter.listener.onDrawableLoaded(paramDrawable);
    if (paramDrawable != null) {
      Bitmap localBitmap = ((BitmapDrawable) paramDrawable).getBitmap();
      imageView.setImageBitmap(localBitmap);
    }
  }

  private final MyImageView imageView;
  final PicWallAdapter adapter;
}
