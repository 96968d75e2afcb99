/*
 * Last step of password recovery. It reads the account type, account and verify code from the
 * launching intent and checks the length of the new password. When valid, it shows a progress
 * dialog and starts PasswordResetThread. PasswordResetHandler is built with this activity, and
 * getPasswordInput gives it access to the field. While the activity lives it is the process's
 * default uncaught-exception handler; it logs each error, passes it on to the previous handler and
 * restores that handler in onDestroy.
 */
package com.evmeria.android.ibook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.ilisten.PasswordResetHandler;
import com.evmeria.android.ilisten.PasswordResetThread;
import com.evmeria.android.ilisten.ResetPasswordVisibilityListener;
import com.evmeria.android.ilisten.UserUtils;

public class PasswordResetActivity extends BaseActivity implements View.OnClickListener,Thread.UncaughtExceptionHandler {

	private EditText passwordInput;
	private Button submitButton;
	private CheckBox showPasswordBox;

	/**
	 * These defaults are overwritten in onCreate from the intent extras.
	 */
	private String accountType = "";
	private String account = "";
	private String verifyCode = "";

	public Handler handler = new PasswordResetHandler(this);

	Thread.UncaughtExceptionHandler defaultHandler;

	public static EditText getPasswordInput(PasswordResetActivity activity) {
		return activity.passwordInput;
	}

	private String getInputText() {
		String str = this.passwordInput.getText().toString().trim();
		return str;
	}

	/**
	 * Network is checked first, so an offline user sees the net-error page and no length error.
	 * Valid lengths are 6 to 16 characters after trimming: 5 shows the at-least-6 error, 17 the
	 * at-most-16 error, while 6 and 16 pass.
	 */
	private void resetPassword(String account, String findBy, String verifyCode, String password) {
		if (!NetworkUtils.isConnected(this)) {
			openNetErrorPage();
			return;
		}
		
		boolean valid = true;

		int len = password.length();
		
		if (len < 6) {
			this.passwordInput.setError("密码至少6位");
			valid = false;
		} else {
			if (len > 16) {
				this.passwordInput.setError("密码至多16位");
				valid = false;
			}
		}

		if (valid) {
			showTitledProgressDialog(null);
			new PasswordResetThread(this,account, findBy, verifyCode, password).start();
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.localTitleLayoutback_LinearLayout:
				finish();
				break;
			case R.id.user_detail_password_submit:
				// findBy is "mobile" or "email" depending on accountType; any other type makes the
				// submit click do nothing.
				if (this.accountType.equals(UserUtils.retrieveMobileValue))
					resetPassword(this.account, "mobile", this.verifyCode, getInputText());
				else if (this.accountType.equals(UserUtils.retrieveEmailValue)) {
					resetPassword(this.account, "email", this.verifyCode, getInputText());
				} 

				break;
			default:
				break;
		}
		
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		accountType = intent.getStringExtra(UserUtils.passwordRetrieveKey);
		account = intent.getStringExtra(UserUtils.userNameKey);
		verifyCode = intent.getStringExtra(UserUtils.verifyCodeKey);

		setContentView(R.layout.user_detail_password_sub_page);

		passwordInput = (EditText) this.findViewById(R.id.user_detail_password_input);

		submitButton = (Button) this.findViewById(R.id.user_detail_password_submit);

		showPasswordBox = (CheckBox) this.findViewById(R.id.show_password_box);

		// Clicks on the field itself reach onClick's default branch and do nothing.
		passwordInput.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		findViewById(R.id.localTitleLayoutback_LinearLayout).setOnClickListener(this);

		showPasswordBox.setOnCheckedChangeListener(new ResetPasswordVisibilityListener(this));

		// This becomes the process-wide default handler: uncaught exceptions are logged, then
		// handed on to the handler that was the default before, which is put back at destroy.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Log.e("tag","uncaughtException\n ", e);
		if (defaultHandler != null)
			defaultHandler.uncaughtException(t, e);
	}

	@Override
	protected void onDestroy() {
		// The old handler comes back only if this activity is still the default, so a handler set
		// later by other code is kept.
		if (Thread.getDefaultUncaughtExceptionHandler() == this)
			Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
		super.onDestroy();
	}

}
