/*
 * First screen of password recovery, by mobile or email as chosen by the accountType extra;
 * onCreate uses that type to set the title, the button text and the hint. Next checks the trimmed
 * input: empty or badly formed input sets an error on the field. Valid input goes to requestCode,
 * which shows a progress dialog and starts PasswordRetrieveThread. PasswordRetrieveHandler and the
 * static helpers let that path read the account type and open ValidateUserNameActivity. A Timer
 * runs ToggleSoftInputTask once after 500 ms and is cancelled on destroy.
 */
package com.evmeria.android.ibook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ilisten.PasswordRetrieveHandler;
import com.evmeria.android.ilisten.PasswordRetrieveThread;
import com.evmeria.android.ilisten.ToggleSoftInputTask;
import com.evmeria.android.ilisten.UserUtils;

import java.util.Timer;

public class PasswordRetrieveActivity extends BaseActivity implements View.OnClickListener {

	private EditText accountInput;
	private Button nextButton;
	private TextView titleText;
	
	private String accountType = "";
	private Timer timer;
	public Handler handler = new PasswordRetrieveHandler(this);

	private String getInputText() {
		String str = this.accountInput.getText().toString().trim();
		return str;
	}

	public static String getAccountType(PasswordRetrieveActivity activity) {
		return activity.accountType;
	}

	/**
	 * Reads the input field at the moment of the call, so the account passed on is whatever the
	 * field holds then, trimmed.
	 */
	public static void openValidateUserName(PasswordRetrieveActivity activity,
			String accountType) {
		Intent intent = new Intent();
		intent.putExtra(UserUtils.passwordRetrieveKey, accountType);
		intent.putExtra(UserUtils.userNameKey, activity.getInputText());
		intent.setClass(activity, ValidateUserNameActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Checks the network again even though onClick already has. The dialog is shown only for the
	 * mobile or email types, but the thread starts for any type; onClick calls this only for those
	 * two.
	 */
	private void requestCode(String account, String findBy) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			openNetErrorPage();
		} else {
			if (this.accountType.equals(UserUtils.retrieveMobileValue)) {
				showTitledProgressDialog(null);
			} else {
				if (accountType.equals(UserUtils.retrieveEmailValue)) {
					showTitledProgressDialog(null);
				}
			}
			new PasswordRetrieveThread(this, account, findBy).start();
		}
	}

	public static EditText getAccountInput(PasswordRetrieveActivity activity) {
		return activity.accountInput;
	}

	@Override
	public void onClick(View view) {
		
		String accountStr = null;
		boolean valid = true;
		switch (view.getId()) {
			case R.id.localTitleLayoutback_LinearLayout:
				finish();
				break;
			case R.id.user_detail_name_next:
				
				// When offline the net-error page opens and validation is skipped.
				if(!NetworkUtils.isNetworkAvailable(this)){
					openNetErrorPage();
					valid = false;
				}else{
					
					accountStr = accountInput.getText().toString().trim();
					
					if (accountType.equals(UserUtils.retrieveMobileValue)) {
						if(StringUtils.isEmpty(accountStr)) {
							this.accountInput.setError("请输入手机号");
							valid = false;
						}else if(!UserUtils.isMobileNumber(accountStr)) {
							this.accountInput.setError("手机号不合法");
							valid = false;
						}
					}else if(accountType.equals(UserUtils.retrieveEmailValue)) {
						if(StringUtils.isEmpty(accountStr)) {
							this.accountInput.setError("请输入邮箱");
							valid = false;
						}else if(!UserUtils.isEmailAddress(accountStr)) {
							this.accountInput.setError("邮箱不合法");
							valid = false;
						}
					}
				}
				
				// An account type that is neither mobile nor email passes validation untouched but
				// matches no branch here, so no request is made.
				if(valid){
					if (accountType.equals(UserUtils.retrieveMobileValue)) {
						requestCode(getInputText(), "mobile");
					}else if (accountType.equals(UserUtils.retrieveEmailValue)) {
						requestCode(getInputText(), "email");
					}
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

		setContentView(R.layout.user_detail_name_sub_page);

		accountInput = (EditText) this.findViewById(R.id.user_detail_name_input);
		nextButton = (Button) this.findViewById(R.id.user_detail_name_next);
		titleText = (TextView) this.findViewById(R.id.localTitleLayoutmiddle_TextView);

		if (accountType.equals(UserUtils.retrieveMobileValue)) {
			titleText.setText("手机找回密码");
			nextButton.setText("下一步：验证手机");
			accountInput.setHint("请输入手机号");
		} else {
			if (accountType.equals(UserUtils.retrieveEmailValue)) {
				titleText.setText("邮箱找回密码");
				nextButton.setText("下一步：验证邮箱");
				accountInput.setHint("请输入邮箱");
			}
		}

		nextButton.setOnClickListener(this);
		findViewById(R.id.localTitleLayoutback_LinearLayout).setOnClickListener(this);

		(timer = new Timer()).schedule(new ToggleSoftInputTask(this), 500);
	}

	@Override
	protected void onDestroy() {
		// Cancelling drops the pending task if the activity is destroyed within those 500 ms.
		timer.cancel();
		super.onDestroy();
	}
}
