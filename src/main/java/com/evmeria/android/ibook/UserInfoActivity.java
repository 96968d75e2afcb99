/*
 * Runs the account screen, which shows the login state, avatar, nickname, ID, balance and a badge
 * for new messages. onCreate starts GetMessageService, binds the views and hides the balance,
 * order and promo rows. It then posts a UserInfoLoader to the handler, so the loader runs after
 * onCreate returns. A local receiver for the balance-change action is created there, registered in
 * onResume and removed in onPause, so it only gets broadcasts while the screen is in front.
 * onResume also redraws the login state when UserInfoEditActivity has set its static needsRefresh
 * flag, and shows the badge if the service reports feedback, an announcement or a notification.
 */
package com.evmeria.android.ibook;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeria.android.account.services.GetMessageService;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.UserInfoLogoutCancelListener;
import com.evmeria.android.ilisten.ImageViewImageListener;
import com.evmeria.android.ilisten.ImageLoader;
import com.evmeria.android.ilisten.LoadingTask;
import com.evmeria.android.ilisten.UserInfoLogoutListener;
import com.evmeria.android.ilisten.PreferenceUtils;
import com.evmeria.android.ilisten.UserInfoLoader;
import com.evmeria.android.ilisten.UserInfoReceiver;
import com.evmeria.android.utils.ActivityManager;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	
    /**
     * A plain handler on the main thread, used only to defer UserInfoLoader until creation is
     * done.
     */
    private Handler handler = new Handler();

	private TextView loginActionText;
	private RelativeLayout userInfoLayout;
	private ImageView messageIcon;
	private ImageView avatarView;
	private TextView  nicknameText;
	private TextView  userIdText;
	private TextView  balanceText;
	private TextView  promoText;
	private RelativeLayout balanceLayout;
	private RelativeLayout orderLayout;
	private RelativeLayout promoLayout;
	private ImageView      balanceIcon;
	private BroadcastReceiver balanceReceiver;
	private LocalBroadcastManager broadcastManager;
	private IntentFilter balanceChangeFilter;

	/**
	 * LoadingTask runs in the background and is given the balance text and icon to fill in.
	 */
	private void loadBalance() {
        new LoadingTask(this,balanceText,balanceIcon).execute();
	}

	/**
	 * Static forwarders let outside classes, such as the receiver, the loader and the logout
	 * listeners, trigger these private updates.
	 */
	public static void refreshBalance(UserInfoActivity activity) {
		activity.loadBalance();
	}

	public static void updateLoginState(UserInfoActivity activity) {
		activity.updateLoginStateView();
	}

	/**
	 * The logged-in state comes from MyAppliction on every call, so this redraws correctly after a
	 * login or a logout.
	 */
	private void updateLoginStateView() {
		if (MyAppliction.getInstance().isLoggedIn()) {
			loginActionText.setText("退出登录");
			balanceIcon.setVisibility(View.VISIBLE);
			new LoadingTask(this,balanceText,balanceIcon).execute();
			// The avatar URL is read from the account preferences file, and a download starts only
			// when it is non-empty.
			String avatarUrl = getSharedPreferences(getString(R.string.account), Context.MODE_PRIVATE)
					.getString(getString(R.string.userinfo_avatar_url), "");
			if (!StringUtils.isEmpty(avatarUrl))
				ImageLoader.getInstance().loadDrawable(avatarUrl,
						new ImageViewImageListener(avatarView));
			avatarView.setImageResource(R.drawable.user_avatar);
			// A missing preference gives an empty string, so a user with no stored ID sees just
			// the label and no number.
			String nickname = PreferenceUtils.getValue("user_nick", "");
			String userId = PreferenceUtils.getValue("user_id", "");
			nicknameText.setText(nickname);
			userIdText.setVisibility(View.VISIBLE);
			userIdText.setText("工爸ID：" + userId);
		} else {
			// The logged-out state hides the ID and the balance icon and shows a login hint in
			// place of the balance.
			nicknameText.setText("未登录");
			userIdText.setVisibility(View.GONE);
			loginActionText.setText("注册");
			balanceText.setText("登录后显示余额");
			balanceIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button: {
			finish();
			break;
		}
		// This one label means register when logged out and logout when logged in.
		case R.id.action: {
			if (!MyAppliction.getInstance().isLoggedIn()) {
				startActivity(new Intent(this, RegisterUserActivity.class));
			} else {
				// Logout asks for confirmation first; UserInfoLogoutListener handles the actual
				// logout.
				AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("退出此账号不会删除数据，下次依然可用。您是否确定退出?");
				builder = builder.setPositiveButton("确认",	new UserInfoLogoutListener(this));
				builder = builder.setNegativeButton("取消",  new UserInfoLogoutCancelListener(this));
				builder.show();
			}
			break;
		}
		// The profile row leads to the login menu when logged out and to the edit screen when
		// logged in.
		case R.id.pwd_edit_ll: {
			if (!MyAppliction.getInstance().isLoggedIn()) {
				Intent intent = new Intent();
				Log.d("登陆", "登陆界面");
				intent.setClass(this, LoginUserMenuActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				Log.d("登陆", "用户信息");
				intent.setClass(this, UserInfoEditActivity.class);
				startActivity(intent);
			}
			break;
		}
		// Tapping the balance row reloads the balance for a logged-in user and shows a toast
		// otherwise.
		case R.id.pwd_edit_ll2: {
			  if(MyAppliction.getInstance().isLoggedIn()){
				  loadBalance();
			  }else{
				  ActivityManager.showToast(  this,"请登录");
			  }
			break;
		}
		case R.id.pwd_edit_ll3: {
			new Intent();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_userinfo);
		// The service is started each time the screen is created; onResume reads the message flags
		// it holds.
		startService(new Intent(this, GetMessageService.class));
		
		findViewById(R.id.back_button).setOnClickListener(this);
		loginActionText = (TextView) this.findViewById(R.id.action);// 注册，退出登录
		loginActionText.setOnClickListener(this);
		userInfoLayout=(RelativeLayout) findViewById(R.id.pwd_edit_ll);
		userInfoLayout.setOnClickListener(this);
		messageIcon=(ImageView) findViewById(R.id.iv_has_message_icon);
		avatarView=(ImageView) findViewById(R.id.account_img);
		nicknameText=(TextView) findViewById(R.id.aps_id);
		userIdText=(TextView) findViewById(R.id.account_number);
		balanceText=(TextView) findViewById(R.id.account_balance);
		balanceIcon=(ImageView) findViewById(R.id.account_balance_icon);
		balanceLayout=(RelativeLayout) findViewById(R.id.pwd_edit_ll2);
		balanceLayout.setOnClickListener(this);
		// These rows get click listeners but start hidden, so they only respond if something shows
		// them again.
		balanceLayout.setVisibility(View.GONE);
		promoText=(TextView) findViewById(R.id.promo_text);
		promoText.setOnClickListener(this);
		promoText.setVisibility(View.GONE);
		orderLayout=(RelativeLayout) findViewById(R.id.pwd_edit_ll3);
		orderLayout.setOnClickListener(this);
		orderLayout.setVisibility(View.GONE);
		promoLayout=(RelativeLayout) findViewById(R.id.pwd_edit_ll4);
		promoLayout.setOnClickListener(this);
		promoLayout.setVisibility(View.GONE);
		// Posting here, not calling directly, runs the loader on a later turn of the main loop
		// after the views are bound.
		handler.post(new UserInfoLoader(this));
		broadcastManager=LocalBroadcastManager.getInstance(  this);
		// This action string must match exactly what the sender broadcasts, or balance changes are
		// never received.
		balanceChangeFilter=new IntentFilter("com.evmeria.android.account.business.OrderManager.BALANCE_CHANGE_ACTION");
		balanceReceiver= new UserInfoReceiver(this);
	}

	@Override
	protected void onPause() {
		// Unregistering before super.onPause pairs with the registration in onResume, so the
		// receiver is never registered twice.
		broadcastManager.unregisterReceiver(balanceReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the redraw, so each edit causes one refresh only.
		if (UserInfoEditActivity.needsRefresh) {
			UserInfoEditActivity.needsRefresh = false;
			updateLoginStateView();
		}
		broadcastManager.registerReceiver(balanceReceiver, balanceChangeFilter);
	    // The badge shows if any one of the three message flags is set.
	    if(GetMessageService.getHasFeedback() || GetMessageService.getHasAnnouncement() ||  GetMessageService.getHasNotification() ){
	    	messageIcon.setVisibility(View.VISIBLE);
        }else{
        	messageIcon.setVisibility(View.GONE);
        }

	}
}
