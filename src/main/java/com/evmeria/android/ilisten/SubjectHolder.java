/*
 * Caches the image, title and introduction views of one SubjectAdapter row, stored in the row's
 * tag.
 */
package com.evmeria.android.ilisten;

import android.widget.ImageView;
import android.widget.TextView;

final class SubjectHolder {
    final SubjectAdapter adapter;
    ImageView icon;
    TextView title;
    TextView intro;

    SubjectHolder(SubjectAdapter adapter) {
        this.adapter = adapter;
    }
}
