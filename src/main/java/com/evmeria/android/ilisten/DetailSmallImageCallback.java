/*
 * Image callback that places a loaded cover into one child of relatedBooksLayout.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evmeria.android.ibook.DetailActivity;

public final class DetailSmallImageCallback
  implements ImageCallback
{
  final DetailActivity activity;

  public DetailSmallImageCallback(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  @Override
  public final void onImageLoaded(Drawable drawable, String url, String position)
  {
    // position is the decimal child index. Unlike the avatar callback, a null drawable is still
    // set and clears the image.
    ImageView imageView = (ImageView)this.activity.relatedBooksLayout.getChildAt(Integer.parseInt(position)).findViewById(R.id.book_small_image);
    if (imageView != null)
      imageView.setImageDrawable(drawable);
  }
}
