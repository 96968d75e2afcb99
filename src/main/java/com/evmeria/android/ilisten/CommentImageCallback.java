/*
 * Puts a downloaded avatar into the comment row whose image view is tagged with the URL. Rows that
 * were rebound to another URL, or are no longer in the list view, do not match and are skipped.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class CommentImageCallback implements ImageCallback {
  final CommentAdapter adapter;

  CommentImageCallback(CommentAdapter adapter) {
    this.adapter = adapter;
  }

  public final void onImageLoaded(Drawable drawable, String url,
      String className) {
    ImageView imageView = (ImageView) this.adapter.listView
        .findViewWithTag(url);
    if (imageView != null)
      imageView.setImageDrawable(drawable);
  }
}
