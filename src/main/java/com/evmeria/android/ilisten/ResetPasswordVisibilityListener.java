/*
 * Toggles the reset screen's password field between visible and masked text as the checkbox
 * changes.
 */
package com.evmeria.android.ilisten;

import android.text.InputType;
import android.widget.CompoundButton;

import com.evmeria.android.ibook.PasswordResetActivity;

public final class ResetPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
  final PasswordResetActivity activity;

  public ResetPasswordVisibilityListener(PasswordResetActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      // Checked shows the typed characters as plain text.
      PasswordResetActivity.getPasswordInput(activity).setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    } else {
      // Masking combines the text class with the password variation flag.
      PasswordResetActivity.getPasswordInput(activity).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
  }
}
