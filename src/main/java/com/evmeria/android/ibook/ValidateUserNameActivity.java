/*
 * Handles the code step of password recovery. The start intent gives the account and says whether
 * it is a phone number or an email address; the screen requests a code for it and submits the
 * entered code. sendVerifyCode locks the send button behind the same sixty-tick countdown as the
 * phone screen and starts FindPasswordThread. Submitting starts VerifyCodeTask, and getCodeInput
 * exposes the input. While the screen exists it is also the process-wide default handler for
 * uncaught exceptions, chained to the handler it replaced.
 */
package com.evmeria.android.ibook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeria.android.ilisten.FindPasswordThread;
import com.evmeria.android.ilisten.UserNameCountdownTask;
import com.evmeria.android.ilisten.UserUtils;
import com.evmeria.android.ilisten.VerifyCodeTask;
import com.evmeria.android.ilisten.ValidateUserNameHandler;

import java.util.Timer;

public class ValidateUserNameActivity extends BaseActivity  implements View.OnClickListener, Thread.UncaughtExceptionHandler {
	private EditText codeInput;
	private Button sendButton;
	private Button submitButton;
	private TextView tipText;
	private TextView titleText;
	private Timer timer;
	private final int msgRetry = 105;
	private int secondsLeft = 0;
	private String userNameType = "";
	private String account = "";
	/**
	 * Public so code that holds the activity can reach the ValidateUserNameHandler built with it.
	 */
	public Handler handler = new ValidateUserNameHandler(this); 
	/**
	 * The default handler in place when onCreate ran, or null when none was set.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	public static Button getSendButton(ValidateUserNameActivity activity) {
		return activity.sendButton;
	}
		
	private void sendVerifyCode(String account, String findBy) {
		// Unlike the phone screen, sending also shows a progress dialog alongside the countdown.
		showTitledProgressDialog(null);
		sendButton.setClickable(false);
		// A countdown still running after a failed send is stopped, so only one timer ticks.
		if (timer != null) timer.cancel();
		secondsLeft = 0;
		timer = new Timer();
		timer.schedule(new UserNameCountdownTask(this), 0, 1000);
		// findBy is the literal mobile or email chosen in onClick.
		new FindPasswordThread(this, account, findBy).start();
	}
	
	// Called once per second while the resend button is locked
	public static void countdown(ValidateUserNameActivity activity) {
		// Counts up one per call. The label shows 59秒 after the first call and 1秒 after the 59th;
		// the 60th unlocks the button, resets the count and cancels the timer.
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
	
	public static String getUserNameType(ValidateUserNameActivity activity) {
		return activity.userNameType;
	}
	
	public static String getAccount(ValidateUserNameActivity activity) {
		return activity.account;
	}
	
	public static EditText getCodeInput(ValidateUserNameActivity activity) {
		return activity.codeInput;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image: {
			finish();
		} break;
		
		case R.id.validate_code_send: {
			// A type that matches neither retrieve value sends nothing and starts no countdown.
			if (userNameType.equals(UserUtils.retrieveMobileValue)) {
				sendVerifyCode(account, "mobile");
			} else if (userNameType.equals(UserUtils.retrieveEmailValue)) {
				sendVerifyCode(account, "email");
			}							
		} break;
		
		case R.id.validate_code_submit: {
			// Unlike the phone screen, the code is not checked here before VerifyCodeTask starts.
			showTitledProgressDialog(null);
			new Thread(new VerifyCodeTask(this)).start();
		} break;
		}
	}	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	Intent intent = getIntent();     	
    	// userNameType picks the title below and, in onClick, whether the code is requested by
    	// mobile or by email.
    	userNameType = intent.getStringExtra(UserUtils.passwordRetrieveKey);
    	account = intent.getStringExtra(UserUtils.userNameKey);

        setContentView(R.layout.user_validate_mobile_layout);
        
        codeInput = (EditText) findViewById(R.id.validate_code_edit);
        sendButton = (Button) findViewById(R.id.validate_code_send);      
        submitButton = (Button) findViewById(R.id.validate_code_submit);      
        tipText = (TextView) findViewById(R.id.validate_mobile_tip);
        titleText = (TextView) findViewById(R.id.title_text);
        
        tipText.setText("验证码发送至" + account);
        if (userNameType.equals(UserUtils.retrieveMobileValue)) {
        	titleText.setText("验证手机");
        } else if (userNameType.equals(UserUtils.retrieveEmailValue)) {
        	titleText.setText("邮箱找回密码");
        }
        
        codeInput.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);        
        findViewById(R.id.back_image).setOnClickListener(this);
        
        // Sets the handler for the whole process, not only this screen; uncaught exceptions on any
        // thread are logged, then handed on to the previous default, which is put back at destroy
        // (or handed to the reset screen above, when that is destroyed after this one).
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// With no previous default, the exception is only logged and handling stops here.
		Log.e("tag", "uncaughtException\n", ex);
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}

	@Override
	protected void onDestroy() {
		// Example chain: D is replaced by this screen, which saves D, and then by a reset screen,
		// which saves this. If this screen is destroyed first, current is the reset screen, and
		// its saved handler is re-pointed to D, which drops this screen from the chain. If neither
		// case holds, other code changed the default and it is left alone.
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current == this)
			Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
		else if (current instanceof PasswordResetActivity && ((PasswordResetActivity) current).defaultHandler == this)
			((PasswordResetActivity) current).defaultHandler = defaultHandler;
		super.onDestroy();
	}
}
