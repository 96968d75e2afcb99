/*
 * Switches LoginUserActivity's password field between showing and masking its text, following the
 * state of a compound button.
 */
package com.evmeria.android.ilisten;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.evmeria.android.ibook.LoginUserActivity;

public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final LoginUserActivity activity;

    public PasswordVisibilityListener(final LoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        // Checked uses HideReturnsTransformationMethod so the characters appear plainly, and
        // unchecked restores PasswordTransformationMethod masking. Both are the shared instances
        // returned by getInstance.
        if (isChecked) {
            LoginUserActivity.getPasswordInput(activity).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            return;
        }
        LoginUserActivity.getPasswordInput(activity).setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
