/*
 * Image callback for images in the comments area; it finds the target view through the image URL
 * used as a view tag.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evmeria.android.ibook.DetailActivity;

public final class DetailTagImageCallback
  implements ImageCallback
{
  final DetailActivity activity;

  public DetailTagImageCallback(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  @Override
  public final void onImageLoaded(Drawable drawable, String url, String position)
  {
    if (this.activity.destroyed)
      return;
    // A view matches only if it is tagged with the same URL string. Views that no longer carry it
    // are skipped, as is a null drawable.
    ImageView imageView = (ImageView)this.activity.commentsLayout.findViewWithTag(url);
    if ((imageView != null) && (drawable != null))
      imageView.setImageDrawable(drawable);
  }
}
