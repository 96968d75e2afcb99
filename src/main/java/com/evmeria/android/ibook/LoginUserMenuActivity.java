/*
 * Shows the login choice screen, with QQ or Sina Weibo sign-in through the Umeng social SDK, local
 * login and registration, and a hint built from the last login type stored in preferences. The
 * public static accessors let collaborators that are given this activity read and set its private
 * state, such as the pending type, the login bean, the handler and the loggingIn flag.
 * startLoginRequest uses that flag so that it starts no new request thread until clearLoggingIn
 * resets it. onActivityResult passes results to the Umeng SSO handler that is registered for the
 * request code, and a result code of 1008 closes this screen.
 */
package com.evmeria.android.ibook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.LoginUserMenuHandler;
import com.evmeria.android.ilisten.LoginUserMenuRequestTask;
import com.evmeria.android.ilisten.ShareDataListener;
import com.evmeria.android.ilisten.ShareAuthListener;
import com.evmeria.android.ilisten.ThrottleGuard;
import com.evmeria.android.ilisten.PreferenceUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.TreeMap;

@SuppressWarnings({"deprecation", "unchecked"})
public class LoginUserMenuActivity extends BaseActivity implements View.OnClickListener{
	private String pocketActivityName = "PocketActivity.class";
	private LinearLayout qqLoginLayout, sinaLoginLayout, localLoginLayout;
	private Button registerButton ;
	private TextView lastLoginHint;
	// Holds a value written by setPendingType and read by getPendingType, and nothing else in this
	// class uses it.
	private int pendingType;
	private BaseBean loginBean;
	private boolean loggingIn = false;
	private String pendingSnsName = "";
	private boolean hasPendingLogin = false;
	private String pendingNick = "";
	// Built while the activity is constructed and bound to this instance, then handed out through
	// getLoginHandler.
	private Handler loginHandler = new LoginUserMenuHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_user_menu);
		Log.d("进入登陆界面","进入登陆界面");
		qqLoginLayout = (LinearLayout) findViewById(R.id.qq_login_button);
		sinaLoginLayout = (LinearLayout) findViewById(R.id.sina_login_button);
		localLoginLayout = (LinearLayout) findViewById(R.id.local_login_button);
		registerButton = (Button) findViewById(R.id.register_new_button);
		
		lastLoginHint = (TextView) findViewById(R.id.last_login_hint);
		// An empty default means there was no previous login, so the hint is hidden; any value
		// other than qq, sina or web leaves the hint visible with whatever text the layout gives
		// it.
		String lastLoginName = PreferenceUtils.getString("user_login_type", "");//上次登录方式
		String lastLoginId = PreferenceUtils.getString("user_id", "");//上次登录用户ID
		if(lastLoginName != null && !lastLoginName.equals("")){
			lastLoginHint.setVisibility(View.VISIBLE);
			if(lastLoginName.equals("qq")){
				lastLoginHint.setText("上次使用QQ登录(ID:"+lastLoginId+")");
			}else if(lastLoginName.equals("sina")){
				lastLoginHint.setText("上次使用新浪微博登录(ID:"+lastLoginId+")");
			}else if(lastLoginName.equals("web")){
				lastLoginHint.setText("上次使用童书乐园登录(ID:"+lastLoginId+")");
			}
		}else{
			lastLoginHint.setVisibility(View.GONE);
		}
		qqLoginLayout.setOnClickListener(this);
		sinaLoginLayout.setOnClickListener(this);
		localLoginLayout.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}
	public static boolean isLoggingIn(LoginUserMenuActivity activity) {
		return activity.loggingIn;
	}
	// Looks up the shared Umeng controller by the "ibook sns" descriptor and asks for the user's
	// profile on the given platform, which is delivered to ShareDataListener.
	public static void fetchPlatformInfo(LoginUserMenuActivity activity, SHARE_MEDIA platform) {
		UMSocialService controller = UMServiceFactory.getUMSocialService("ibook sns", RequestType.SOCIAL);
		controller.getPlatformInfo(activity, platform, new ShareDataListener(activity, platform));
	}
	// The flag is set on the calling thread before the worker starts, so while it is true any
	// later call returns without doing anything.
	public static void startLoginRequest(LoginUserMenuActivity activity, String url, TreeMap map) {
		if (!activity.loggingIn) {
			activity.loggingIn = true;
			new Thread(new LoginUserMenuRequestTask(activity, url, map)).start();
		}
	}
	// Installs the SSO handler for the medium before starting OAuth. QQ also has its platform
	// registered with a target URL, other media get no handler here, and ShareAuthListener
	// receives the outcome.
	private void authorize(SHARE_MEDIA medium) {
		UMSocialService controller = UMServiceFactory.getUMSocialService(
				"ibook sns", RequestType.SOCIAL);
		if (medium == SHARE_MEDIA.QQ) {
			controller.getConfig().supportQQPlatform(this,
					"http://www.kidsbooks.example/");
			controller.getConfig().setSsoHandler(new QZoneSsoHandler(this));

		}else if(medium == SHARE_MEDIA.SINA){
			controller.getConfig().setSsoHandler(new SinaSsoHandler());
		}
		controller.doOauthVerify(this, medium, new ShareAuthListener(this));
	}
	// Request code 100 sends the child's result back to onActivityResult, where result code 1008
	// also closes this menu.
	private void openActivity(Class clazz) {
		Intent intent = new Intent(this, clazz);
		startActivityForResult(intent, 100);
	}
	public static void setPendingType(LoginUserMenuActivity activity, int type) {
		activity.pendingType = type;
	}
	public static void setLoginBean(LoginUserMenuActivity activity, BaseBean bean) {
		activity.loginBean = bean;
	}
	// Writes to the shared pref_file: SINA saves under sina_nick and TENCENT under tenxun_nick,
	// while any other medium commits with nothing changed; commit writes synchronously.
	public static void saveNickname(String nickname, SHARE_MEDIA medium) {
		SharedPreferences.Editor editor = MyAppliction.getContext().getSharedPreferences(MyAppliction.getContext().getString(R.string.pref_file), Context.MODE_PRIVATE).edit();
		if (medium == SHARE_MEDIA.SINA) {
			editor.putString("sina_nick", nickname);
		} else if (medium == SHARE_MEDIA.TENCENT) {
			editor.putString("tenxun_nick", nickname);
		}
		editor.commit();
	}
	public static int getPendingType(LoginUserMenuActivity activity) {
		return activity.pendingType;
	}
	public static BaseBean getLoginBean(LoginUserMenuActivity activity) {
		return activity.loginBean;
	}
	public static void clearLoggingIn(LoginUserMenuActivity activity) {
		activity.loggingIn = false;
	}
	public static Handler getLoginHandler(LoginUserMenuActivity activity) {
		return activity.loginHandler;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSocialService controller = UMServiceFactory.getUMSocialService(
				"ibook sns",
				RequestType.SOCIAL);
		UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(
				requestCode);
		// The lookup returns a handler only for a request code that an SSO flow registered, so
		// code 100 from openActivity skips this step.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (resultCode == 1008) {
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.qq_login_button:
			// If tryAcquire returns false the tap is ignored and no authorization starts.
			if (ThrottleGuard.getInstance().tryAcquire()) {
				authorize(SHARE_MEDIA.QQ);
			}
			break;
		case R.id.sina_login_button:
			if (ThrottleGuard.getInstance().tryAcquire()) {
				authorize(SHARE_MEDIA.SINA);
			}
			break;
		case R.id.local_login_button:
			openActivity(LoginUserActivity.class);
			break;
		case R.id.register_new_button:
			openActivity(RegisterUserActivity.class);
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		
		super.onResume();
	}
}
