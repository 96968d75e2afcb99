/*
 * Holds one StringListAdapter row's label.
 */
package com.evmeria.android.ilisten;

import android.widget.TextView;

final class StringListHolder {
    final StringListAdapter adapter;

    TextView label;

    StringListHolder(StringListAdapter adapter) {
        this.adapter = adapter;
    }
}
