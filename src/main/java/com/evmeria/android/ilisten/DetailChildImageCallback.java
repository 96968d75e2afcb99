/*
 * Image callback that places a loaded avatar into one child of the detail screen's
 * screenImagesLayout.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evmeria.android.ibook.DetailActivity;

public final class DetailChildImageCallback
  implements ImageCallback
{
  final DetailActivity activity;

  public DetailChildImageCallback(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  @Override
  public final void onImageLoaded(Drawable drawable, String url, String position)
  {
    // position is the decimal child index and a child must exist there. A missing avatar view or a
    // null drawable is skipped.
    ImageView imageView = (ImageView)this.activity.screenImagesLayout.getChildAt(Integer.parseInt(position)).findViewById(R.id.avatar);
    if ((imageView != null) && (drawable != null))
      imageView.setImageDrawable(drawable);
  }
}
