package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class IndexImageCallback
  implements ImageCallback
{
  final IndexViewAdapter adapter;

  IndexImageCallback(IndexViewAdapter paramIndexViewAdapter)
  {
    this.adapter = paramIndexViewAdapter;
  }

  public final void onImageLoaded(Drawable paramDrawable, String paramString1, String paramString2)
  {
    // The lookup searches by URL tag, so if the view was recycled or removed, the result is null
    // and the image is dropped.
    ImageView localImageView = (ImageView)this.adapter.indexView.homerecommendGallery.findViewWithTag(paramString1);
    if ((localImageView != null) && (paramDrawable != null))
      localImageView.setImageDrawable(paramDrawable);
  }
}
