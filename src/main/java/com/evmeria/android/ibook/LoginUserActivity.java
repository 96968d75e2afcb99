/*
 * Takes a username and password, checks that each is non-empty after trimming, and sends them with
 * an empty token to the login action through the app's HTTP tools. LoginRequestCallback handles
 * the reply. The loggingIn flag blocks a second request until resetLoggingIn clears it. Static
 * accessors let outside classes reach the inputs, handler and user. A Timer runs ShowKeyboardTask
 * half a second after create.
 */
package com.evmeria.android.ibook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.LoginRequestCallback;
import com.evmeria.android.ilisten.LoginUserHandler;
import com.evmeria.android.ilisten.PasswordVisibilityListener;
import com.evmeria.android.ilisten.ShowKeyboardTask;

import java.util.Timer;
import java.util.TreeMap;

public class LoginUserActivity extends BaseActivity implements View.OnClickListener
{
	private EditText usernameInput;
	private EditText passwordInput;
	private CheckBox showPasswordBox;
	private Button loginButton;
	private TextView forgotPasswordLink;
	private boolean loggingIn = false;
	private BaseBean user;
	private final int requestCode = 104;
	private Handler handler = new LoginUserHandler(this);
	private Timer timer;

	public static BaseBean getUser(LoginUserActivity activity) {
		return activity.user;
	}
	
	public static void setUser(LoginUserActivity activity,BaseBean user) {
		activity.user = user;
	}
	
	public static EditText getUsernameInput(LoginUserActivity activity)
	{
		return activity.usernameInput;
	}

	public static Handler getHandler(LoginUserActivity activity)
	{
		return activity.handler;
	}

	public static EditText getPasswordInput(LoginUserActivity activity)
	{
		return activity.passwordInput;
	}

	public static void resetLoggingIn(LoginUserActivity activity)
	{
		activity.loggingIn = false;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_bar_left_link:
			finish();
			break;
		// Hiding the keyboard uses the focused view's window token, so some view must hold focus
		// on this tap.
		case R.id.btn_login:
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			// The username is checked first, so at most one error shows per tap.
			if ("".equals(this.usernameInput.getText().toString().trim()))
			{
				this.usernameInput.setError("请输入用户名");
			}
			else if ("".equals(this.passwordInput.getText().toString().trim()))
			{
				this.passwordInput.setError("请输入密码");
			}
			else
			{
				((MyAppliction)getApplication()).setUserPhone(this.usernameInput.getText().toString().trim());
				String username = this.usernameInput.getText().toString().trim();
				String passwrod = this.passwordInput.getText().toString().trim();
				// The trimmed username is stored as the user phone on every valid tap, even while
				// a request is pending; only the request itself waits for loggingIn to clear.
				if (!this.loggingIn)
				{
					showTitledProgressDialog(null);
					this.loggingIn = true;
					TreeMap params = new TreeMap();
					params.put("username", username);
					params.put("password", passwrod);
					params.put("token", "");
					MyAppliction.getInstance().getHttpTools().requestToParse(getString(R.string.action_user_login), params, new LoginRequestCallback(this));
				}
			}
			break;
		case R.id.retrieve_password:
			startActivity(new Intent(this, PasswordRetrieveMenuActivity.class));
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_user);
		this.usernameInput = ((EditText)findViewById(R.id.input_username));
		this.passwordInput = ((EditText)findViewById(R.id.input_password));
		this.loginButton = ((Button)findViewById(R.id.btn_login));
		this.forgotPasswordLink = ((TextView)findViewById(R.id.retrieve_password));
		this.showPasswordBox = ((CheckBox)findViewById(R.id.checkbox));
		// The two inputs send their clicks here but match no onClick case, so tapping them does
		// nothing more.
		this.usernameInput.setOnClickListener(this);
		this.passwordInput.setOnClickListener(this);
		this.loginButton.setOnClickListener(this);
		this.forgotPasswordLink.setOnClickListener(this);
		findViewById(R.id.title_bar_left_link).setOnClickListener(this);
		this.showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		
		(timer = new Timer()).schedule(new ShowKeyboardTask(this), 500L);
	}

	@Override
	protected void onDestroy()
	{
		// Stops ShowKeyboardTask if the screen closes within its 500 ms delay.
		timer.cancel();
		super.onDestroy();
	}
}
