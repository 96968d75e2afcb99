/*
 * Clicking passes SearchActivity.searchVoiceKey to IndexView.jumpToActivity; it mirrors
 * SearchButtonClickListener apart from that key.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.common.controls.IndexView;
import com.evmeria.android.ibook.SearchActivity;

public final class SearchClickListener implements View.OnClickListener {
    final IndexView view;

    public SearchClickListener(IndexView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.jumpToActivity(SearchActivity.searchVoiceKey);
    }
}
