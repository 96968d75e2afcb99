/*
 * Caches the icon view of one BitmapBookIconAdapter row, kept in the row's tag.
 */
package com.evmeria.android.ilisten;

import android.widget.ImageView;

final class BitmapBookIconHolder {
    final BitmapBookIconAdapter adapter;
    ImageView icon; // 图标

    BitmapBookIconHolder(BitmapBookIconAdapter adapter) {
        this.adapter = adapter;
    }
}
