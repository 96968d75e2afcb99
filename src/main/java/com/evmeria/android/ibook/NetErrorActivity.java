/*
 * Network-error page that closes itself once a network is available. onResume checks on every
 * return to the foreground, and onActivityResult checks again for request code 12. One button goes
 * to OpenWirelessSettingsListener; the title-bar back area goes to FinishActivityListener.
 */
package com.evmeria.android.ibook;

import android.content.Intent;
import android.os.Bundle;

import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.ilisten.FinishActivityListener;
import com.evmeria.android.ilisten.OpenWirelessSettingsListener;

public class NetErrorActivity extends BaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == 12) {
			if(NetworkUtils.isNetworkAvailable(this)) {
				finish();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.neterrorsubpage);

		findViewById(R.id.open_wireless_settings).setOnClickListener(new OpenWirelessSettingsListener(this));

		findViewById(R.id.localTitleLayoutback_LinearLayout).setOnClickListener(new FinishActivityListener(this));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (NetworkUtils.isNetworkAvailable(this)) {
			finish();
		}
		
	}

}
