package com.evmeria.android.ilisten;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.PocketActivity;

/**
 * Performs logout while keeping the bound phone and two toggles.
 */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final LogoutClickListener parent;

    LogoutConfirmListener(final LogoutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
        final MyAppliction app = (MyAppliction) parent.activity.getApplication();

        final  int bind_mobile = 2131230864;
        final  int preference_key = 2131230861;
        SharedPreferences sp = parent.activity.getSharedPreferences(parent.activity.getString(preference_key), 0);
        // Both flags are read before the clear, which would otherwise erase them.
        boolean autoDownload = sp.getBoolean(parent.activity.getString(2131230868), false);
        boolean hideAll = sp.getBoolean(parent.activity.getString(2131230869), false);
        // The clear is committed first, then the kept values are written back in a second commit.
        sp.edit().clear().commit();
        sp.edit().putString(parent.activity.getString(bind_mobile), app.getUserPhone())
        .putBoolean(parent.activity.getString(2131230868), autoDownload)
        .putBoolean(parent.activity.getString(2131230869), hideAll)
        .commit();
        // The application state is reset only after the stored preferences are rewritten.
        app.logout();
        PocketActivity.needRefresh = true;
        parent.activity.finish();
    }
}
