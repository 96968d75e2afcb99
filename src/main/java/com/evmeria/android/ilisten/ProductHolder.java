/*
 * Caches the picture and name views of one ProductAdapter row, kept in the row's tag.
 */
package com.evmeria.android.ilisten;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductHolder {
    final ProductAdapter adapter;
    ImageView icon;
    TextView name;

    ProductHolder(ProductAdapter adapter) {
        this.adapter = adapter;
    }
}
