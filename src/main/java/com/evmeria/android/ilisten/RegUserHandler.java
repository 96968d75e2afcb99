/*
 * Handles registration results on RegUserActivity's handler. Message 111, which
 * RegUserRequestCallback sends on retcode "0", starts a login with the entered credentials.
 * Message 113, from RegUserRequestRunnable, stores the returned user in preferences and in the
 * application object. Messages 224 and 335 are treated as success without storing anything. The
 * other codes show alerts. Every code except 111 ends by dismissing the progress dialog; 111
 * returns early, so the dialog stays up during the login request.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.BabyRegisterActivity;
import com.evmeria.android.ibook.RegUserActivity;

import java.util.HashMap;

public final class RegUserHandler extends Handler {

	final RegUserActivity activity;

	public RegUserHandler(RegUserActivity regUserActivity) {
		activity = regUserActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 111:// 注册成功，直接登录
			// Login parameters are the trimmed username and password inputs plus a "token" entry.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("username", RegUserActivity.getUsernameInput(activity)
					.getText().toString().trim());
			map.put("password", RegUserActivity.getPasswordInput(activity)
					.getText().toString().trim());
			map.put("token", "");
			RegUserActivity.submitAsync(activity,
					activity.getString(R.string.loginuser), map);
			return;
		case 113:
			MyAppliction myApp = (MyAppliction) activity.getApplication();
			SharedPreferences userPref = activity.getSharedPreferences(
					activity.getString(R.string.user), Context.MODE_PRIVATE);
			Editor e = userPref.edit();
			// msg.obj is the response map that RegUserRequestRunnable attached.
			BaseBean bean = (BaseBean) msg.obj;
			e.putString(activity.getString(R.string.userid), bean.getStr("user_id"));
			e.putString(activity.getString(R.string.token), bean.getStr("token"));
			e.putString(activity.getString(R.string.username), RegUserActivity
					.getUsernameInput(activity).getText().toString().trim());
			// Removes any stored password, so the user preferences keep the id, token and name but
			// no password.
			e.remove(activity.getString(R.string.userpassword));
			e.commit();
			// Each bind flag is true only for the string "1". The flags are written twice: under
			// resource-named keys in the sns preferences, and as user_sina and user_tencent in the
			// user preferences.
			if (bean.get("sns_bind_info")!=null) {
					BaseBean snsBindInfo = (BaseBean) bean.get("sns_bind_info");
					SharedPreferences snspref = activity
							.getSharedPreferences(activity.getString(R.string.snspref),
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = snspref.edit();
					editor.putBoolean(activity.getString(R.string.sina), "1".equals(snsBindInfo
							.getStr("sina_isbind")));
					editor.putBoolean(activity.getString(R.string.qq), "1".equals(snsBindInfo
							.getStr("qq_isbind")));
					editor.commit();
					e.putBoolean("user_sina","1".equals(snsBindInfo
								.getStr("sina_isbind")));
					e.putBoolean("user_tencent","1".equals(snsBindInfo
								.getStr("qq_isbind")));
					// The same editor is committed again here and at the end; it stays usable
					// after each commit.
					e.commit();
			}
			myApp.setToken(bean.getStr("user_id"));
			myApp.setUserName(bean.getStr("token"));
			myApp.setUserPhone(RegUserActivity.getUsernameInput(activity)
					.getText().toString().trim());
			// Result 111 tells the caller that the login data was stored; the other success path
			// reports -111.
			activity.setResult(111);

			Toast.makeText(activity, "恭喜您注册成功", Toast.LENGTH_SHORT).show();
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden using the window token of whichever credential field has
			// focus.
			imm.hideSoftInputFromWindow(
					RegUserActivity.getUsernameInput(activity).isFocused() ? RegUserActivity
							.getUsernameInput(activity).getWindowToken()
							: RegUserActivity.getPasswordInput(activity).getWindowToken(),
					0); 
			e.putString("uc", "login");
			e.commit();
			// If kid_has is missing it counts as false, so the user goes on to
			// BabyRegisterActivity with request code 1231; otherwise the screen closes.
			if (!activity.getSharedPreferences(activity.getString(R.string.user),
					Context.MODE_PRIVATE).getBoolean("kid_has", false)) {
				activity.startActivityForResult(new Intent(activity,
						BabyRegisterActivity.class), 1231);
			} else {
				activity.finish();
			}

			break;
		case 221:
			// Code 221 comes from retcode "-2001"; the username is selected so it can be retyped
			// at once.
			RegUserActivity.getUsernameInput(activity).selectAll();
			activity.showAlertMessage("该用户名已存在");
			break;
		case 222:
			activity.showAlertMessage("注册失败");
			break;
		case 224:
		// These codes come from RegUserRequestRunnable when no user_id came back. Registration is
		// still reported as successful, but nothing is stored before the same kid_has branch.
		case 335:
			activity.setResult(-111);
			Toast.makeText(activity, "恭喜您注册成功", Toast.LENGTH_SHORT).show();
			InputMethodManager inm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inm.hideSoftInputFromWindow(
					RegUserActivity.getUsernameInput(activity).isFocused() ? RegUserActivity
							.getUsernameInput(activity).getWindowToken()
							: RegUserActivity.getPasswordInput(activity).getWindowToken(),
					0);
			SharedPreferences sharedPreferences2 = activity
					.getSharedPreferences(activity.getString(R.string.user),
							Context.MODE_PRIVATE);
			if (!sharedPreferences2.getBoolean("kid_has", false)) {
				activity.startActivityForResult(new Intent(activity,
						BabyRegisterActivity.class), 1231);
			} else {
				activity.finish();
			}
			break;
		case 333:
			activity.showAlertMessage("注册失败");
			break;
		default:
			activity.showAlertMessage("注册失败");
			break;
		}
		activity.dismissProgressDialog();
	}

}
