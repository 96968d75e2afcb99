/*
 * Username registration form. The login button checks, in order, that the username is present, the
 * password is present and the password has no spaces. It then hides the keyboard, shows a progress
 * dialog and sends both fields to the url_regiuser address through the app's HTTP tools, and
 * RegUserRequestCallback gets the reply. Other buttons close the screen or open AboutActivity with
 * the service agreement. A Timer runs RegUserKeyboardTask 500 ms after creation.
 */
package com.evmeria.android.ibook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.RegUserHandler;
import com.evmeria.android.ilisten.RegUserKeyboardTask;
import com.evmeria.android.ilisten.RegUserRequestCallback;
import com.evmeria.android.ilisten.RegUserRequestRunnable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class RegUserActivity extends BaseActivity implements View.OnClickListener {
	public Handler handler = new RegUserHandler(this);

	private EditText usernameInput;
	private EditText passwordInput;
	private Timer timer;

	public static EditText getUsernameInput(RegUserActivity activity) {
		return activity.usernameInput;
	}

	/**
	 * Starts a new thread running RegUserRequestRunnable with the given address and form data.
	 */
	public static void submitAsync(RegUserActivity activity, String url, Map data) {
		(new Thread(new RegUserRequestRunnable(activity, url, data))).start();
	}

	public static EditText getPasswordInput(RegUserActivity activity) {
		return activity.passwordInput;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1231 closes this screen as well, so returning from that flow also leaves
		// registration.
		if (requestCode == 1231) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reguCmdBack:
			finish();
			break;
		case R.id.reguCmdLogin:

			// Only the first failing check sets an error, so the user sees one problem at a time.
			if (StringUtils.isEmpty(usernameInput.getText().toString())) {
				usernameInput.setError("请您输入用户名");
			} else if (StringUtils.isEmpty(passwordInput.getText().toString())) {
				passwordInput.setError("请您输入密码");
			} else if (passwordInput.getText().toString().contains(" ")) {
				passwordInput.setError("密码中不能包含空格");
			} else {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				this.showTitledProgressDialog(null);
				HashMap<String, String> searchCon = new HashMap<String, String>();
				searchCon.put("username", usernameInput.getText().toString());
				searchCon.put("password", passwordInput.getText().toString());
				MyAppliction.getInstance().getHttpTools().requestToParse(this.getString(R.string.url_regiuser),searchCon ,
										 new RegUserRequestCallback(this));
			}
			break;
		case R.id.reguCmdRnetSvr:
			Bundle bundle = new Bundle();
            bundle.putString("title", "网络服务协议");
			// Uses the cached agreement file when it exists, marked online, and otherwise falls
			// back to the bundled HTML asset.
			if(new File(Constant.CACHEDIR+"/appshare_agreement_ol.data").exists()){
				bundle.putBoolean("online", true);
        		bundle.putString("filePath", Constant.CACHEDIR+"/appshare_agreement_ol.data");
			}else{
				bundle.putBoolean("online", false);
	            bundle.putString("filePath", "file:///android_asset/appshare_agreement.html");
			}
            Intent intent = new Intent(this, AboutActivity.class);
            intent.putExtras(bundle);
            this.startActivity(intent);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_user);

		usernameInput = (EditText) findViewById(R.id.reguInputId);
		passwordInput = (EditText) findViewById(R.id.reguInputPass);
		findViewById(R.id.reguCmdLogin).setOnClickListener(this);
		findViewById(R.id.reguCmdBack).setOnClickListener(this);
		findViewById(R.id.reguCmdRnetSvr).setOnClickListener(this);
		(timer = new Timer()).schedule(new RegUserKeyboardTask(this), 500);
	}

	/**
	 * Cancelling the timer drops the keyboard task if the screen closes within 500 ms.
	 */
	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
}
