/*
 * Shows two on/off toggles for linked social accounts. Each toggle keeps its state in its view
 * tag, "1" for on and "0" for off, along with a matching background. The enable flags are saved as
 * booleans in the settings preferences, and the bind status comes from the account preferences.
 * onResume rebuilds both toggles from these files each time. A click turns an on toggle off. It
 * turns an off toggle on only if the account is bound, and otherwise asks the user to bind it.
 */
package com.evmeria.android.ibook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.ilisten.CancelDialogListener;
import com.evmeria.android.ilisten.EmptyDialogListener;

public class UsercenterSetting extends BaseActivity implements
		View.OnClickListener {
	/**
	 * userPrefs reads the account file for bind status; settingsPrefs reads the settings file,
	 * where the toggles write their enable flags.
	 */
	private SharedPreferences userPrefs = null;
	SharedPreferences settingsPrefs = null;
	private ImageView sinaToggle;
	private ImageView tencentToggle;

	/**
	 * The boolean only picks the account name in the message text. When offline, the network error
	 * page opens instead of the dialog.
	 */
	private void promptBindAccount(boolean isSinaAccount) {
		if (!NetworkUtils.isNetworkAvailable(this))
			openNetErrorPage();
		else {
			new AlertDialog.Builder(this).setMessage(
					"您还未绑定" + (isSinaAccount ? "新浪" : "腾讯") + "微博账号，是否现在绑定？")
					.setPositiveButton("确认", new EmptyDialogListener(this))
					.setNegativeButton("取消", new CancelDialogListener(this))
					.show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.sina_sn:
			// onResume sets both tags before the screen takes clicks, so getTag is not null here.
			String sinaToggleState = sinaToggle.getTag().toString();
			if ("1".equals(sinaToggleState)) {
				sinaToggle.setTag("0");
				sinaToggle.setBackgroundResource(R.drawable.button_off);
				// commit writes at once, so onResume finds the new value even if the screen is
				// paused right away.
				settingsPrefs.edit().putBoolean(getString(R.string.add_sina), false).commit();
			} else {
				// An unbound account cannot be turned on: the tag stays "0" and the bind prompt
				// appears instead.
				if (!userPrefs.getBoolean(getString(R.string.sina_user_bind_status), false)) {
					promptBindAccount(true);
				} else {
					sinaToggle.setTag("1");
					sinaToggle.setBackgroundResource(R.drawable.button_on);
					settingsPrefs.edit().putBoolean(getString(R.string.add_sina), true).commit();
				}
			}
			break;
		case R.id.tencent_sn:
			String tencentToggleState = tencentToggle.getTag().toString();
			if ("1".equals(tencentToggleState)) {
				tencentToggle.setTag("0");
				tencentToggle.setBackgroundResource(R.drawable.button_off);
				settingsPrefs.edit().putBoolean(getString(R.string.add_tencent), false).commit();
			} else {
				if (!userPrefs.getBoolean(getString(R.string.tencent_user_bind_status), false)) {
					promptBindAccount(false);
				} else {
					tencentToggle.setTag("1");
					tencentToggle.setBackgroundResource(R.drawable.button_on);
					settingsPrefs.edit().putBoolean(getString(R.string.add_tencent), true).commit();
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_usercenter);
		userPrefs = getSharedPreferences(getString(R.string.account),
				Activity.MODE_PRIVATE);
		settingsPrefs = getSharedPreferences(getString(R.string.settings),
				Activity.MODE_PRIVATE);
		sinaToggle = ((ImageView) findViewById(R.id.iv_sina));
		tencentToggle = ((ImageView) findViewById(R.id.iv_tencent));
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.sina_sn).setOnClickListener(this);
		findViewById(R.id.tencent_sn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// A toggle shows on only when both flags are true. For example, bound with the flag false
		// shows off, and unbound shows off whatever the stored flag says.
		if (userPrefs.getBoolean(getString(R.string.sina_user_bind_status), false)) {
			if (settingsPrefs.getBoolean(getString(R.string.add_sina), false)) {
				sinaToggle.setTag("1");
				sinaToggle.setBackgroundResource(R.drawable.button_on);
			} else {
				sinaToggle.setTag("0");
				sinaToggle.setBackgroundResource(R.drawable.button_off);
			}
		} else {
			sinaToggle.setTag("0");
			sinaToggle.setBackgroundResource(R.drawable.button_off);
		}
		if (userPrefs.getBoolean(getString(R.string.tencent_user_bind_status), false)) {
			if (settingsPrefs.getBoolean(getString(R.string.add_tencent),false)) {
				tencentToggle.setTag("1");
				tencentToggle.setBackgroundResource(R.drawable.button_on);
			} else {
				tencentToggle.setTag("0");
				tencentToggle.setBackgroundResource(R.drawable.button_off);
			}
		} else {
			tencentToggle.setTag("0");
			tencentToggle.setBackgroundResource(R.drawable.button_off);
		}
		// The toggles are set before super.onResume, so they show the stored state as the screen
		// comes back to the front.
		super.onResume();
	}
}
