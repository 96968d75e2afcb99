/*
 * Delivers loaded subject images to the SubjectAdapter row whose ImageView is tagged with the
 * image URL.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class SubjectImageCallback implements ImageCallback {
    final SubjectAdapter adapter;

    SubjectImageCallback(SubjectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onImageLoaded(Drawable imageDrawable, String ImageUrl, String imgName) {
        ImageView imageViewByTag = (ImageView) adapter.listView.findViewWithTag(ImageUrl);
        // Null when no visible row still carries this URL; the image is then not shown.
        if (imageViewByTag != null) {
            imageViewByTag.setImageDrawable(imageDrawable);
        }
    }
}
