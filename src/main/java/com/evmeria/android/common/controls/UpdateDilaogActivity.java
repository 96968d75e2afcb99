/*
 * A dialog-styled activity that shows update notes as HTML from its intent extras, in one of two
 * modes. In the normal mode, confirm and cancel get their own listeners and Back closes it. In the
 * forced mode, cancel is hidden, confirm is relabelled and given the update-now listener, and Back
 * is swallowed so the dialog can't be dismissed.
 */
package com.evmeria.android.common.controls;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.evmeria.android.ibook.R;
import com.evmeria.android.ilisten.UpdateCancelClickListener;
import com.evmeria.android.ilisten.UpdateForceCancelClickListener;
import com.evmeria.android.ilisten.UpdateConfirmClickListener;
import com.evmeria.android.ilisten.UpdateNowClickListener;

/**
 * 更新对话框
 */
public class UpdateDilaogActivity extends Activity {

	private String updatedes = "";
	public String url;
	private boolean isForce = false;
	/**
	 * This default is replaced in onCreate by the "title" extra, which may be null.
	 */
	public String title = "1.6.0521030";

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update);
		Bundle bundle = getIntent().getExtras();
		// Without extras the activity closes before any view is wired.
		if (bundle == null){
			finish();
			return;
		}
		updatedes = bundle.getString("updateHtml");
		// A missing isForce extra reads as false, which gives the normal dialog.
		isForce = bundle.getBoolean("isForce");
		url = bundle.getString("url");
		title = bundle.getString("title");
		if (!isForce) {
			findViewById(R.id.activity_update_sure).setOnClickListener(new UpdateConfirmClickListener(UpdateDilaogActivity.this));
			findViewById(R.id.activity_update_cancel).setOnClickListener(new UpdateCancelClickListener(UpdateDilaogActivity.this));
			((WebView)findViewById(R.id.activity_update_version_init)).loadDataWithBaseURL("", updatedes, "text/html", "UTF-8","" );
		} else {
			// The cancel view is hidden but still gets the forced-cancel listener below.
			findViewById(R.id.activity_update_cancel).setVisibility(View.GONE);
			((Button)findViewById(R.id.activity_update_sure)).setText("立即升级");
			findViewById(R.id.activity_update_sure).setOnClickListener(new UpdateNowClickListener(UpdateDilaogActivity.this));
			findViewById(R.id.activity_update_cancel).setOnClickListener(new UpdateForceCancelClickListener(UpdateDilaogActivity.this));
			((WebView)findViewById(R.id.activity_update_version_init)).loadDataWithBaseURL("", updatedes, "text/html", "UTF-8","" );
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In forced mode Back is consumed, so the user can't dismiss the update.
			if (isForce) {
				return true;
			} else {
				finish();
			}
		}
		// Other keys, and Back after finish, return false without calling super, so the default
		// Activity key handling never runs.
		return false;
	}

}
