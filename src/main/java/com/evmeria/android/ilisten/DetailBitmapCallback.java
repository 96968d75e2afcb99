/*
 * Image callback that shows a loaded cover in the detail screen's book_image view.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evmeria.android.ibook.DetailActivity;

public final class DetailBitmapCallback
  implements ImageCallback
{
  final DetailActivity activity;

  public DetailBitmapCallback(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  @Override
  public final void onImageLoaded(Drawable drawable, String url, String position)
  {
    // The drawable must be a non-null BitmapDrawable; its bitmap is rewrapped in a new
    // BitmapDrawable before display.
    BitmapDrawable bitmapDrawable = new BitmapDrawable(((BitmapDrawable)drawable).getBitmap());
    ((ImageView)this.activity.findViewById(R.id.book_image)).setImageDrawable(bitmapDrawable);
  }
}
