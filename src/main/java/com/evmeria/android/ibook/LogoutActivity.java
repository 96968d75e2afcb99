package com.evmeria.android.ibook;

import android.os.Bundle;

import com.evmeria.android.ilisten.LogoutClickListener;
import com.evmeria.android.ilisten.LogoutBackListener;

/**
 * Both buttons delegate to listeners that receive this activity.
 */
public class LogoutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.more_logout);
		findViewById(R.id.logout_btn).setOnClickListener(new LogoutClickListener(this));
		findViewById(R.id.back_btn).setOnClickListener(new LogoutBackListener(this));
	}
}
