/*
 * Puts a loaded drawable on the gallery row whose tag equals its URL, the tag IndexViewAdapter
 * sets. A recycled row now tagged with another URL, or a null drawable, is left unchanged.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class IndexImageCallback
  implements ImageCallback
{
  final IndexViewAdapter adapter;

  IndexImageCallback(IndexViewAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onImageLoaded(Drawable drawable, String url, String className)
  {
    ImageView imageView = (ImageView)this.adapter.indexView.homerecommendGallery.findViewWithTag(url);
    if ((imageView != null) && (drawable != null))
      imageView.setImageDrawable(drawable);
  }
}
