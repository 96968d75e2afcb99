/*
 * Delivers loaded icons to whichever BookIconAdapter row's ImageView is tagged with the image's
 * URL.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class BookIconCallback implements ImageCallback {
    final BookIconAdapter adapter;

    BookIconCallback(BookIconAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onImageLoaded(Drawable imageDrawable, String ImageUrl,
            String imgName) {
        ImageView imageViewByTag = (ImageView) adapter.listView
                .findViewWithTag(ImageUrl);
        // Null when no visible row still carries this URL.
        if (imageViewByTag != null) {
            imageViewByTag.setImageDrawable(imageDrawable);
        }
    }
}
