/*
 * Puts a loaded cover onto the bookshelf row whose cover view is tagged with the image URL,
 * searching the adapter's list view for that tag. Nothing happens if no view carries the tag or
 * the drawable is null.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class BookrackImageCallback implements ImageCallback {
  final BookrackAdapter adapter;

  BookrackImageCallback(BookrackAdapter adapter) {
    this.adapter = adapter;
  }

  public final void onImageLoaded(Drawable drawable, String imageUrl,
      String className) {
    ImageView imageView = (ImageView) adapter.listView
        .findViewWithTag(imageUrl);
    if ((imageView != null) && (drawable != null))
      imageView.setImageDrawable(drawable);
  }
}
