/*
 * Handles phone-number verification. The start intent supplies a number and password; the user
 * asks for a code and then submits it. Pressing send locks the button, restarts a timer that ticks
 * once per 1000 ms for sixty counts through countdown, and starts MobileRegCheckThread for the
 * number. A non-empty code is posted, with passport_type mobile and the number, through the app's
 * HTTP tools, and the reply goes to MobileBindCallback. Public static accessors and starters let
 * code that holds the activity read its private fields, show the progress dialog and launch
 * startMobileBind or startLogin.
 */
package com.evmeria.android.ibook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.MobileBindCallback;
import com.evmeria.android.ilisten.MobileBindThread;
import com.evmeria.android.ilisten.MobileCountdownTask;
import com.evmeria.android.ilisten.MobileRegCheckThread;
import com.evmeria.android.ilisten.MobileLoginTask;
import com.evmeria.android.ilisten.UserUtils;
import com.evmeria.android.ilisten.ValidateMobileHandler;

import java.util.Timer;
import java.util.TreeMap;

public class ValidateMobileActivity extends BaseActivity implements View.OnClickListener {
	private String mobileNumber = "";
	private String mobilePassword = "";
	private EditText codeInput;
	private Button sendButton;
	private Button submitButton;
	private TextView tipText;
	private BaseBean userBean;
	private Timer timer;
	
	private final int msgCountdown = 100;
	private final int msgVerifyOk = 101;
	private final int msgVerifyFail = 102;
	private final int msgNetError = 103;
	private final int msgTimeout = 104;
	private final int msgRetry = 105;
	
	private int secondsLeft = 0;
	
	/**
	 * Built when the activity is constructed and given the activity itself; it is public so code
	 * that holds the activity can reach it.
	 */
	public Handler handler = new ValidateMobileHandler(this); 
	
	public static Button getSendButton(ValidateMobileActivity activity) {
		return activity.sendButton;
	}
	
	public static void setUserBean(ValidateMobileActivity activity, BaseBean bean) {
		activity.userBean = bean;
	}
	
	/**
	 * The progress dialog is shown before the bind thread starts, so it is up while the thread
	 * runs; nothing here dismisses it.
	 */
	public static void startMobileBind(ValidateMobileActivity activity, String mobile, String password) {
		activity.showTitledProgressDialog(null);
		new MobileBindThread(activity, mobile, password).start();
	}
	
	public static String getMobileNumber(ValidateMobileActivity activity) {
		return activity.mobileNumber;
	}
	
	/**
	 * Same pattern as startMobileBind, but MobileLoginTask runs on a plain new Thread.
	 */
	public static void startLogin(ValidateMobileActivity activity, String mobile, String password) {
		activity.showTitledProgressDialog(null);
		new Thread(new MobileLoginTask(activity, mobile, password)).start();
	}
	
	public static String getMobilePassword(ValidateMobileActivity activity) {
		return activity.mobilePassword;
	}
	
	public static BaseBean getUserBean(ValidateMobileActivity activity) {
		return activity.userBean;
	}
	
	/**
	 * Opens UserInfoEditActivity with the register marker extra from UserUtils; this activity is
	 * not finished.
	 */
	public static void openUserInfoEdit(ValidateMobileActivity activity) {
		Intent intent = new Intent();
		intent.putExtra(UserUtils.registerKey, UserUtils.registerValue);
		intent.setClass(activity, UserInfoEditActivity.class);
		activity.startActivity(intent);
	}
	
	// Called once per second while the resend button is locked
	public static void countdown(ValidateMobileActivity activity) {
		// secondsLeft counts up from 0 and the label shows 60 minus it. The first call shows 59秒
		// and the 59th shows 1秒. The 60th restores the resend text and blue background, unlocks
		// the button, resets the count and cancels the timer.
		activity.secondsLeft += 1;
		if (activity.secondsLeft == 60) {
			activity.sendButton.setText("重新发送");
			activity.sendButton.setBackgroundResource(R.drawable.register_btn_blue);
			activity.sendButton.setClickable(true);
			activity.secondsLeft = 0;
			activity.timer.cancel();
		} else {
			activity.sendButton.setBackgroundResource(R.drawable.register_btn_gray);
			activity.sendButton.setText((60 - activity.secondsLeft) + "秒");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.validate_code_send: {
			String account = mobileNumber;
			// The button stays unclickable until countdown reaches sixty, unless code using
			// getSendButton unlocks it sooner.
			sendButton.setClickable(false);
			// A countdown still running after a failed send is stopped, so only one timer ticks.
			if (timer != null) timer.cancel();
			secondsLeft = 0;
			timer = new Timer();
			// With a delay of 0 the first run of the task comes at once, then one every 1000 ms.
			timer.schedule(new MobileCountdownTask(this), 0, 1000);
			new MobileRegCheckThread(this, account).start();
		} break;			
			
		case R.id.validate_code_submit: {
			String code = codeInput.getText().toString().trim();
			String account = mobileNumber;
			
			boolean hasCode = false;

			// After trim only an empty string counts as missing, so a code of spaces alone gets
			// the input error and no request is sent.
			if (code == null || (code != null && code.equals(""))) {
				hasCode = false;
			} else {
				hasCode = true;
			}					
			
			if (hasCode) {
				showTitledProgressDialog(null);
				
				TreeMap<String, String> map = new TreeMap<String, String>();
				
				map.put("passport_type", "mobile");
				map.put("passport", account);
				map.put("verify_code", code);

				// The result arrives in MobileBindCallback, built with this activity; the progress
				// dialog shown above is not dismissed here.
				MyAppliction.getInstance().getHttpTools().requestToParse(getString(R.string.user_mobile_bind), map, new MobileBindCallback(this));
			} else {					
				codeInput.setError("请输入验证码");
			}		
		} break;
				
		case R.id.back_image: {
			finish();
		} break;			
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	Intent intent = getIntent();   
    	// A missing extra makes getStringExtra return null, which replaces the empty-string
    	// default; the tip then shows null after its prefix.
    	mobileNumber = intent.getStringExtra("mobile_number");
    	mobilePassword = intent.getStringExtra("mobile_password");
        
        setContentView(R.layout.user_validate_mobile_layout);        

        codeInput = (EditText) findViewById(R.id.validate_code_edit);
        sendButton = (Button) findViewById(R.id.validate_code_send);      
        submitButton = (Button) findViewById(R.id.validate_code_submit);      
        tipText = (TextView) findViewById(R.id.validate_mobile_tip);
        tipText.setText("验证码发送至" + mobileNumber);
        
        // onClick has no case for the code input's id, so taps on it fall through the switch and
        // do nothing.
        codeInput.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);   
        findViewById(R.id.back_image).setOnClickListener(this);
	}		
}
