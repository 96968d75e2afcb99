package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Puts a downloaded cover into whichever ImageView is tagged with its URL.
 */
final class BookrackImageCallback implements ImageCallback {
  final BookrackAdapter adapter;

  BookrackImageCallback(BookrackAdapter paramBookrackAdapter) {
    this.adapter = paramBookrackAdapter;
  }

  public final void onImageLoaded(Drawable paramDrawable, String paramString1,
      String paramString2) {
    ImageView localImageView = (ImageView) adapter.listView
        .findViewWithTag(paramString1);
    // A null drawable keeps the current image instead of clearing it.
    if ((localImageView != null) && (paramDrawable != null))
      localImageView.setImageDrawable(paramDrawable);
  }
}
