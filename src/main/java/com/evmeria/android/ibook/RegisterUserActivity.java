/*
 * Account registration with two modes, phone and email, switched by two tabs. Switching mode
 * changes the hint, button label and tab background and clears both fields. On submit,
 * validateInput checks the network, then the account for the current mode, then the password
 * length. In phone mode a verification-code thread starts and codeSent is cleared 60 seconds
 * later; in email mode an email registration thread starts. registerAccount sends the email
 * request with EmailRegisterCallback, and the ilisten helpers use the static accessors to read
 * inputs and store the user.
 */
package com.evmeria.android.ibook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.RegisterUserHandler;
import com.evmeria.android.ilisten.RegisterPasswordVisibilityListener;
import com.evmeria.android.ilisten.BaseKeyboardTask;
import com.evmeria.android.ilisten.RegisterCodeResetRunnable;
import com.evmeria.android.ilisten.VerifyCodeThread;
import com.evmeria.android.ilisten.EmailRegisterThread;
import com.evmeria.android.ilisten.EmailRegisterCallback;
import com.evmeria.android.ilisten.UserUtils;

import java.util.Timer;
import java.util.TreeMap;

public class RegisterUserActivity extends BaseActivity implements View.OnClickListener {
	public Handler handler = new RegisterUserHandler(this);

	/**
	 * Mode tags; mode starts as phone, so the screen opens on the phone tab.
	 */
	private final int phoneMode = 0x0101;
	private final int emailMode = 0x0102;

	private int mode = phoneMode;

	private LinearLayout tabBar;
	private TextView phoneTab, emailTab;
	private EditText accountInput;
	private EditText passwordInput;

	private CheckBox showPasswordBox;

	private Button submitButton;

	private final int msgCodeSent = 0x0064;
	private final int msgCodeFailed = 0x0065;

	private final int msgRegistered = 0x0067;
	private final int msgRegisterFailed = 0x0068;

	private boolean codeSent = false;
	private Timer timer;

	/**
	 * Trimmed, so the value matches what validateInput checked.
	 */
	public static String getAccount(RegisterUserActivity activity) {
		return activity.accountInput.getText().toString().trim();
	}

	public static String getPassword(RegisterUserActivity activity) {
		return activity.passwordInput.getText().toString().trim();
	}
	
	public static EditText getAccountInput(RegisterUserActivity activity) {
		return activity.accountInput;
	}

	public static EditText getPasswordInput(RegisterUserActivity activity) {
		return activity.passwordInput;
	}

	private BaseBean user;
	public static BaseBean getUser(RegisterUserActivity activity) {
		return activity.user;
	}
	public static void setUser(RegisterUserActivity activity, BaseBean user) {
		activity.user = user;
	}
	
	/**
	 * 邮箱方式注册
	 * 
	 * @param email
	 * @param password
	 */
	public static void registerAccount(RegisterUserActivity activity,String email,String password) {
		// A TreeMap sends the keys in sorted order: password, token, username.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("username", email);
		map.put("password", password);
		map.put("token", "");
		MyAppliction.getInstance().getHttpTools().requestToParse(activity.getString(R.string.url_regimail),map,new EmailRegisterCallback(activity));
	}

	/**
	 * 当注册方式为手机时，验证输入手机号和密码是否合法
	 * 当注册方式为邮箱时，验证邮箱、用户密码是否合法
	 */
	private boolean validateInput() {
		// Stops early on a missing network or a bad account. Password errors only set a message
		// and leave passed false. Length is counted after trimming: "abc12" (5) fails the minimum,
		// 17 characters fail the maximum, and 6 to 16 pass.
		boolean passed = false;
		if(!NetworkUtils.isNetworkAvailable(this)){
        	this.openNetErrorPage();
			return false;
        }
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();

		// A mode value other than the two tags skips the account checks entirely.
		if (mode == phoneMode) {
			if (StringUtils.isEmpty(account)) {
				accountInput.setError("请输入手机号");
				return false;
			} else if (!UserUtils.isMobileNumber(account)) {
				accountInput.setError("手机号不合法");
				return false;
			}
		} else if (mode == emailMode) {
			if (StringUtils.isEmpty(account)) {
				accountInput.setError("请输入邮箱");
				return false;
			} else if (!UserUtils.isEmailAddress(account)) {
				accountInput.setError("邮箱不合法");
				return false;
			}
		}

		if (StringUtils.isEmpty(password)) {
			passwordInput.setError("请您输入密码");
		} else if (password.length() < 6) {
			passwordInput.setError("密码至少6位");
		} else if (password.length() > 16) {
			passwordInput.setError("密码至多16位");
		} else {
			passed = true;
		}
		return passed;
	}

	/**
	 * 打开完善用户信息页面
	 */
	public static void openUserInfoEdit(RegisterUserActivity activity) {
		Intent intent = new Intent();
		intent.putExtra(UserUtils.registerKey, UserUtils.registerValue);
		intent.setClass(activity, UserInfoEditActivity.class);
		activity.startActivity(intent);
	}

	public static void resetCodeSent(RegisterUserActivity activity) {
		activity.codeSent = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1231 also closes registration when that flow returns.
		if (requestCode == 1231) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reguB1:
			if (mode == phoneMode) {
				if (validateInput()) {
					String mobile = accountInput.getText().toString().trim();
					// Marks the code as sent. RegisterCodeResetRunnable runs 60 seconds later, and
					// resetCodeSent clears the flag.
					codeSent = true;
					handler.postDelayed(new RegisterCodeResetRunnable(this), 60000L);
					this.showTitledProgressDialog(null);
					(new VerifyCodeThread(this, mobile)).start();
				}
			} else if (mode == emailMode) {
				if (validateInput()) {
					// 提交信息
					InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
					// Hides the keyboard before the progress dialog covers the form.
					imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String account = accountInput.getText().toString().trim();
					String password = passwordInput.getText().toString().trim();

					this.showTitledProgressDialog(null);
					(new EmailRegisterThread(this, account, password)).start();
				}
			}
			break;
		case R.id.reguTab1:
			// Each tab acts only when it changes the mode; tapping the current tab does nothing.
			if (mode == emailMode) {
				mode = phoneMode;
				tabBar.setBackgroundResource(R.drawable.head1_bg);
				submitButton.setText("下一步：验证手机");
				accountInput.setHint("请输入手机号");
				accountInput.setText("");
				passwordInput.setText("");
			}
			break;
		case R.id.reguTab2:
			if (mode == phoneMode) {
				mode = emailMode;
				tabBar.setBackgroundResource(R.drawable.head2_bg);
				submitButton.setText("提交");
				accountInput.setHint("请输入邮箱");
				accountInput.setText("");
				passwordInput.setText("");
			}
			break;
		case R.id.reguCmdReg:
			finish();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_user);

		accountInput = (EditText) findViewById(R.id.reguInputAccount);
		passwordInput = (EditText) findViewById(R.id.inputPassword);
		showPasswordBox = (CheckBox) findViewById(R.id.reguCheckPass);
		submitButton = (Button) findViewById(R.id.reguB1);

		phoneTab = (TextView) findViewById(R.id.reguTab1);
		emailTab = (TextView) findViewById(R.id.reguTab2);
		tabBar = (LinearLayout) findViewById(R.id.reguTabBar);

		// Taps on the input fields also reach onClick, which has no case for them.
		accountInput.setOnClickListener(this);
		passwordInput.setOnClickListener(this);
		showPasswordBox.setOnClickListener(this);

		submitButton.setOnClickListener(this);
		phoneTab.setOnClickListener(this);
		emailTab.setOnClickListener(this);

		// The checkbox's checked state is handled by RegisterPasswordVisibilityListener. Its click also
		// reaches onClick, which has no case for it.
		showPasswordBox.setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(this));
		findViewById(R.id.reguCmdReg).setOnClickListener(this);
		(timer = new Timer()).schedule(new BaseKeyboardTask(this), 500);
	}

	@Override
	protected void onDestroy() {
		// Cancels the 500 ms keyboard task if the screen closes before it runs.
		timer.cancel();
		super.onDestroy();
	}
}
