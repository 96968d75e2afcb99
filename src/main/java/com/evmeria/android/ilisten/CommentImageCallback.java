package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Puts a downloaded comment image into whichever ImageView is tagged with its URL.
 */
final class CommentImageCallback implements ImageCallback {
  final CommentAdapter adapter;

  CommentImageCallback(CommentAdapter paramCommentAdapter) {
    this.adapter = paramCommentAdapter;
  }

  public final void onImageLoaded(Drawable paramDrawable, String paramString1,
      String paramString2) {
    ImageView localImageView = (ImageView) this.adapter.listView
        .findViewWithTag(paramString1);
    // No view is found when the row has scrolled away or been reused for another URL.
    if (localImageView != null)
      localImageView.setImageDrawable(paramDrawable);
  }
}
