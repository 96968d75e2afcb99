/*
 * Switches the password field between plain and masked text to follow the checkbox. Checked uses
 * HideReturnsTransformationMethod, which shows the characters. Unchecked uses
 * PasswordTransformationMethod, which hides them.
 */
package com.evmeria.android.ilisten;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.evmeria.android.ibook.RegisterUserActivity;

public final class RegisterPasswordVisibilityListener implements
		CompoundButton.OnCheckedChangeListener {

	final RegisterUserActivity activity;

	public RegisterPasswordVisibilityListener(RegisterUserActivity registerUserActivity) {
		activity = registerUserActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			RegisterUserActivity.getPasswordInput(activity).setTransformationMethod(
					HideReturnsTransformationMethod.getInstance());
		} else {
			RegisterUserActivity.getPasswordInput(activity).setTransformationMethod(
					PasswordTransformationMethod.getInstance());
		}
	}

}
