/*
 * Sets IndexView.isTouch on any touch and returns false, so the view still handles the event.
 * LoadMoreTouchListener needs this flag before it loads another page.
 */
package com.evmeria.android.ilisten;

import android.view.MotionEvent;
import android.view.View;

import com.evmeria.android.common.controls.IndexView;

public final class TouchFlagListener implements View.OnTouchListener {
    final IndexView view;

    public TouchFlagListener(IndexView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.isTouch = true;
        return false;
    }
}
