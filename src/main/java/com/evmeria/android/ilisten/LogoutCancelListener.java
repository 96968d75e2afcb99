/*
 * Negative-button handler for the logout confirmation dialog built by LogoutClickListener. It only
 * dismisses the dialog, so nothing is logged out.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;

final class LogoutCancelListener implements DialogInterface.OnClickListener {
    final LogoutClickListener parent;

    LogoutCancelListener(final LogoutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
    }
}
