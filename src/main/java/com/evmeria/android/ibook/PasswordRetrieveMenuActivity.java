/*
 * Lets the user choose mobile or email password recovery. Each option starts
 * PasswordRetrieveActivity with the matching retrieve value under passwordRetrieveKey, and the
 * back area finishes. A Timer runs ToggleSoftInputTimerTask once after 500 ms. onDestroy cancels
 * it so that, if the task is still pending, it does not run after the activity is gone.
 */
package com.evmeria.android.ibook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmeria.android.ilisten.ToggleSoftInputTimerTask;
import com.evmeria.android.ilisten.UserUtils;

import java.util.Timer;

public class PasswordRetrieveMenuActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mobileOption;
	private RelativeLayout emailOption;
	private Timer timer;

	/**
	 * The chosen type is the only extra; PasswordRetrieveActivity reads it back with
	 * getStringExtra under the same key.
	 */
	private void openRetrieve(String accountType) {
		Intent intent = new Intent();
		intent.putExtra(UserUtils.passwordRetrieveKey, accountType);
		intent.setClass(this, PasswordRetrieveActivity.class);
		startActivity(intent);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.user_detail_phone_option_frame:
				openRetrieve(UserUtils.retrieveMobileValue);
				break;
			case R.id.user_detail_email_option_frame:
				openRetrieve(UserUtils.retrieveEmailValue);
				break;
				
			case R.id.localTitleLayoutback_LinearLayout:
				finish();
				break;

			default:
				break;
		}
		
		
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_detail_option_sub_page);

		mobileOption = (RelativeLayout) this.findViewById(R.id.user_detail_phone_option_frame);
		emailOption = (RelativeLayout) this.findViewById(R.id.user_detail_email_option_frame);

		mobileOption.setOnClickListener(this);
		emailOption.setOnClickListener(this);

		findViewById(R.id.localTitleLayoutback_LinearLayout).setOnClickListener(this);

		(timer = new Timer()).schedule(new ToggleSoftInputTimerTask(this), 500);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
}
