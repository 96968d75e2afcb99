/*
 * Click listener that just finishes LogoutActivity, closing the logout screen.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.LogoutActivity;

public final class LogoutBackListener implements View.OnClickListener {
    final LogoutActivity activity;

    public LogoutBackListener(final LogoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
