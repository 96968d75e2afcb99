/*
 * Caches the icon view of one BookIconAdapter row in its tag.
 */
package com.evmeria.android.ilisten;

import android.widget.ImageView;

final class BookIconHolder {
    final BookIconAdapter adapter;
    ImageView icon; // 图标

    BookIconHolder(BookIconAdapter adapter) {
        this.adapter = adapter;
    }
}
