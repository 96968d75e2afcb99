/*
 * Holds the label of one StringArrayAdapter row, kept in the row's tag.
 */
package com.evmeria.android.ilisten;

import android.widget.TextView;

final class StringArrayHolder {
    final StringArrayAdapter adapter;

    TextView label;

    StringArrayHolder(StringArrayAdapter adapter) {
        this.adapter = adapter;
    }
}
