/*
 * Delivers loaded product pictures to the ProductAdapter row whose ImageView is tagged with the
 * picture URL.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ProductImageCallback implements ImageCallback {
    final ProductAdapter adapter;

    ProductImageCallback(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onImageLoaded(Drawable imageDrawable, String ImageUrl, String imgName) {
        ImageView imageViewByTag = (ImageView) adapter.listView.findViewWithTag(ImageUrl);
        // Null once the row has scrolled off or shows another product.
        if (imageViewByTag != null) {
            imageViewByTag.setImageDrawable(imageDrawable);
        }
    }
}
