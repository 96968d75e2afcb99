/*
 * Reloads the IndexView's data on click, but only once recommendation data exists, first enlarging
 * a small static page size.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.common.controls.IndexView;

public final class ShowAllClickListener implements View.OnClickListener {
    final IndexView indexView;

    public ShowAllClickListener(IndexView indexView) {
        this.indexView = indexView;
    }

    @Override
    public final void onClick(View view) {
        if (this.indexView.homerecommendData != null) {
            // Page size is shared static state; any value below 12 becomes 14, and larger values
            // are kept.
            if (IndexView.pageSize < 12)
                IndexView.pageSize = 14;
            this.indexView.getData();
        }
    }
}
