/*
 * Receives loaded icons for BitmapBookIconAdapter and puts each into the row whose ImageView is
 * tagged with the image's URL.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class BitmapBookIconCallback implements ImageCallback {
    final BitmapBookIconAdapter adapter;

    BitmapBookIconCallback(BitmapBookIconAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onImageLoaded(Drawable imageDrawable, String ImageUrl,
            String imgName) {
        ImageView imageViewByTag = (ImageView) adapter.listView
                .findViewWithTag(ImageUrl);
        // Null once the row has scrolled away or been rebound to another URL; nothing is set then.
        if (imageViewByTag != null) {
            imageViewByTag.setImageDrawable(new BitmapDrawable(((BitmapDrawable) imageDrawable).getBitmap()));
        }
    }
}
