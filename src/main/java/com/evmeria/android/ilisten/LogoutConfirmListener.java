package com.evmeria.android.ilisten;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.PocketActivity;

/**
 * Performs logout while keeping the user's phone and the init and agreement flags.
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

        // Both flags are read before the clear so they can be written back; the preference file is
        // chosen by the spref_file_startapp_read string.
        SharedPreferences sp = parent.activity.getSharedPreferences(parent.activity.getString(R.string.spref_file_startapp_read), Context.MODE_PRIVATE);
        boolean hasInit = sp.getBoolean(parent.activity.getString(R.string.spref_has_init), false);
        boolean hasAgreed = sp.getBoolean(parent.activity.getString(R.string.spref_has_agreed), false);
        // Clearing first removes every stored key. The phone from the application and both saved
        // flags are then restored, so, for example, hasAgreed true stays true after logout.
        sp.edit().clear().commit();
        sp.edit().putString(parent.activity.getString(R.string.spref_user_phone), app.getUserPhone())
        .putBoolean(parent.activity.getString(R.string.spref_has_init), hasInit)
        .putBoolean(parent.activity.getString(R.string.spref_has_agreed), hasAgreed)
        .commit();
        // After the session ends, the pocket screen is marked for refresh and the logout screen
        // closes.
        app.logout();
        PocketActivity.needRefresh = true;
        parent.activity.finish();
    }
}
