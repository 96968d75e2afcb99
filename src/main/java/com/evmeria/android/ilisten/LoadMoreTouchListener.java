/*
 * Loads the next page when a finger lifts while the scroll view sits at the same nonzero offset as
 * at the previous lift. The load also needs isTouch and isautoload set and no load already in
 * progress.
 */
package com.evmeria.android.ilisten;

import android.view.MotionEvent;
import android.view.View;

import com.evmeria.android.common.controls.IndexView;

public final class LoadMoreTouchListener implements View.OnTouchListener {
    final IndexView view;

    public LoadMoreTouchListener(IndexView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view.mLastY == view.scrollView.getScrollY() && view.mLastY != 0) {
                if (view.isTouch && view.isautoload) {
                    if (!view.isloading) {
                        view.getGVdata(view.page + 1);
                    }
                }
            } else {
                // A changed offset is only recorded, so the next lift at the same position
                // triggers the load.
                view.mLastY = view.scrollView.getScrollY();
            }
        }
        // Returning false leaves the touch for the scroll view to handle as usual.
        return false;
    }
}
