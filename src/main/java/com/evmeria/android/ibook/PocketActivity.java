/*
 * Runs the pocket tab screen. onCreate loads the user_base preferences, shows the bookshelf count
 * and wires the click targets. It can also show a rotating tip bar and a guide overlay, each gated
 * by a flag in the guide_pocket preferences. Each resume redraws the login area and kid card from
 * those preferences and reloads the server profile when needRefresh was set. saveUserInfo writes
 * profile fields into the same preferences, or uploads the local kid profile when the server has
 * none. Static wrappers give helper objects built with this activity access to private state and
 * refresh methods.
 */
package com.evmeria.android.ibook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.guestfeedback.GuestFeedbackActivity;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.ilisten.EventHub;
import com.evmeria.android.ilisten.EventListener;
import com.evmeria.android.ilisten.EventMessage;
import com.evmeria.android.ilisten.ImageLoader;
import com.evmeria.android.ilisten.PocketGuideClickListener;
import com.evmeria.android.ilisten.PocketHandler;
import com.evmeria.android.ilisten.PocketHintRunnable;
import com.evmeria.android.ilisten.PocketImageCallback;
import com.evmeria.android.ilisten.PocketProfileCallback;
import com.evmeria.android.ilisten.PocketBookCountRunnable;
import com.evmeria.android.ilisten.PocketKidUpdateCallback;
import com.evmeria.android.ilisten.PocketUserInfoRequest;
import com.evmeria.android.ilisten.ShareUtils;

import java.util.HashMap;
import java.util.Map;

public class PocketActivity extends BaseActivity implements View.OnClickListener,
		ViewSwitcher.ViewFactory, EventListener {
	public static int selectedIndex = 0;
	private static int previousIndex = 0;
	/**
	 * Carries tipSwitchTask: onResume posts it, while onPause and the tip close button remove it.
	 */
	private Handler handler = new PocketHandler(this);
	private Runnable tipSwitchTask = new PocketHintRunnable(this);
	private SharedPreferences preferences;
	private TextSwitcher tipSwitcher;
	private RelativeLayout tipLayout;
	private TextView bookCountView;
	private int requestCount = 0;
	private int sourceTab = 0;
	/**
	 * Static flag read and cleared in onResume; when set and a token exists, the profile is
	 * reloaded once.
	 */
	public static boolean needRefresh = false;

	/**
	 * An empty token shows the login text; otherwise the avatar is shown, loaded asynchronously
	 * from the stored header URL through a callback bound to this activity, or set to the default
	 * avatar when no URL is stored.
	 */
	private void updateLoginState() {
		if (StringUtils.isEmpty(MyAppliction.getInstance().getToken())) {
			findViewById(R.id.pocket_login_icon).setVisibility(View.GONE);
			findViewById(R.id.pocket_login_text).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.pocket_login_icon).setVisibility(View.VISIBLE);
			findViewById(R.id.pocket_login_text).setVisibility(View.GONE);
			String icon = preferences.getString(
					getString(R.string.user_header_middle), "");
			if (!StringUtils.isEmpty(icon))
				ImageLoader.getInstance().loadDrawable(icon,
						new PocketImageCallback(this));
			else {
				((ImageView) findViewById(R.id.pocket_login_icon))
						.setImageResource(R.drawable.ic_default_avatar);
			}
		}
	}

	/**
	 * Without the kid_has flag, the card shows the generic head icon and a prompt. If a birth year
	 * is stored (not -1), the prompt starts with the personalized age, else with an age from the
	 * app's area id. With a kid, it joins nickname, age and gender.
	 */
	private void updateKidCard() {
		String personalizedAge = preferences.getString(
				getString(R.string.kid_personalized_age), "");
		if (!preferences.getBoolean("kid_has", false)) {
			((ImageView) findViewById(R.id.pocket_kid_icon))
					.setImageResource(R.drawable.main_icon_book_head);
			if (preferences.getInt(
					getString(R.string.kid_birthday_year), -1) != -1) {
				if (!StringUtils.isEmpty(personalizedAge)) {
					((TextView) findViewById(R.id.pocket_kid_info))
							.setText(personalizedAge + "，请完整登记");
				} else if (!StringUtils.isEmpty(MyAppliction.getInstance()
						.getAreaId())) {
					// The area id is used as an age: more than one character gives the 10-plus
					// label, "0" gives the 0-1 range, and a single digit such as "3" gives "3岁".
					String age = MyAppliction.getInstance().getAreaId();
					if (age.length() > 1)
						age = "10岁以上";
					else if ("0".equals(age))
						age = "0-1岁";
					else
						age = age + "岁";
					((TextView) findViewById(R.id.pocket_kid_info))
							.setText(age + "，请完整登记");
				} else {
					((TextView) findViewById(R.id.pocket_kid_info))
							.setText("添加宝贝生日获得精准推荐");
				}
			} else {
				((TextView) findViewById(R.id.pocket_kid_info))
						.setText("添加宝贝生日获得精准推荐");
			}

		} else {
			StringBuffer displayed = new StringBuffer();
			String kidNick = preferences.getString(
					getString(R.string.kid_nickname), "");
			if (!StringUtils.isEmpty(kidNick)) {
				displayed.append(kidNick).append("，");
			}
			// The age is appended even when empty, leaving a bare separator.
			displayed.append(personalizedAge).append("，");
			// Gender defaults to 1 when absent, so a missing value shows the boy icon; values
			// other than 1 and 2 get the unknown label and the generic icon.
			int gender = preferences.getInt(
					getString(R.string.kid_gender), 1);
			if (gender == 1) {
				displayed.append("男");
				((ImageView) findViewById(R.id.pocket_kid_icon))
						.setImageResource(R.drawable.main_icon_boy_head);
			} else if (gender == 2) {
				displayed.append("女");
				((ImageView) findViewById(R.id.pocket_kid_icon))
						.setImageResource(R.drawable.main_icon_girl_head);
			} else {
				displayed.append("未知");
				((ImageView) findViewById(R.id.pocket_kid_icon))
						.setImageResource(R.drawable.main_icon_book_head);
			}

			((TextView) findViewById(R.id.pocket_kid_info)).setText(displayed
					.toString());
		}
	}

	/**
	 * Queries the shelf database on every call; a count of zero or less clears the text instead of
	 * showing "0本".
	 */
	private void updateBookCount() {
		int count = new BookDbHelper(this).getBookShelfCount();
		if (count > 0)
			bookCountView.setText(count + "本");
		else
			bookCountView.setText("");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pocket);
		// Registration makes handle receive hub messages; onDestroy undoes it.
		EventHub.getInstance().register(this);
		// Must be assigned before updateKidCard, updateLoginState or loadUserProfile run, since
		// all of them read it.
		preferences = getSharedPreferences(getString(R.string.user_base), Context.MODE_PRIVATE);
		bookCountView = (TextView) findViewById(R.id.pocket_bookcount);
		updateBookCount();
		tipLayout = (RelativeLayout) findViewById(R.id.pocket_mark_tip);
		tipSwitcher = (TextSwitcher) findViewById(R.id.pocket_mark_switcher);

		// The flag defaults to true, so the tip bar shows until the close button stores false.
		if (getSharedPreferences(getString(R.string.guide_pocket),
				Context.MODE_PRIVATE).getBoolean("tip_pocket_show1.6.0521030",
				true)) {
			tipLayout.setVisibility(View.VISIBLE);
			tipLayout.setOnClickListener(this);
			findViewById(R.id.pocket_mark_tip_close)
					.setOnClickListener(this);
			// The factory and animations are only installed when the tip is visible. The switch task
			// posted in onResume is likewise only posted in that case.
			tipSwitcher.setFactory(this);
			tipSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.fade_in));
			tipSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.fade_out));
		} else {
			tipLayout.setVisibility(View.GONE);
		}

		findViewById(R.id.pocket_kid_layout).setOnClickListener(this);
		findViewById(R.id.pocket_kid_register).setOnClickListener(this);
		findViewById(R.id.pocket_item_favorite).setOnClickListener(this);
		findViewById(R.id.pocket_login_icon).setOnClickListener(this);
		findViewById(R.id.pocket_login_text).setOnClickListener(this);
		// The profile is requested only when a token is present.
		if (!StringUtils.isEmpty(MyAppliction.getInstance().getToken())) {
			loadUserProfile();
		}

		// The guide overlay stays visible on each creation until the flag is stored as true.
		if (!getSharedPreferences(getString(R.string.guide_pocket),
				Context.MODE_PRIVATE).getBoolean(
				"guide_pocket_downloadhis_login", false)) {
			findViewById(R.id.pocket_gudie_y).setVisibility(View.VISIBLE);
			findViewById(R.id.pocket_gudie_y).setOnClickListener(
					new PocketGuideClickListener(this));
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener added by register in onCreate so the hub no longer calls this
		// destroyed activity.
		EventHub.getInstance().listeners.remove(this);
	}

	protected void onPause() {
		super.onPause();
		// When the bar is hidden the task was never posted, or it was removed when the bar was
		// closed.
		if (tipLayout.getVisibility() == View.VISIBLE)
			handler.removeCallbacks(tipSwitchTask);
	}

	protected void onResume() {
		if (tipLayout.getVisibility() == View.VISIBLE) {
			// Removing before posting keeps at most one pending switch task after repeated resumes.
			handler.removeCallbacks(tipSwitchTask);
			handler.post(tipSwitchTask);
		}
		// Cleared before loading, so one set of the flag triggers one reload.
		if (PocketActivity.needRefresh) {
			PocketActivity.needRefresh = false;
			if (!StringUtils.isEmpty(MyAppliction.getInstance().getToken())) {
				loadUserProfile();
			}
		}
		// The login area and kid card are redrawn on every resume so changes made in other screens
		// show up.
		updateLoginState();
		updateKidCard();
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Consumes every back event: on key up it calls selectIndexTab on the grandparent, which is
	 * cast to MainActivity, and the key-down event is swallowed without action. Other keys go to
	 * the default dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				((MainActivity) getParent().getParent())
						.selectIndexTab();
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public View makeView() {
		TextView t = new TextView(this);
		t.setTextSize(16);
		t.setTextColor(0xffb28850);
		return t;
	}

	@Override
	public void onClick(View v) {
		// Register and kid card open the registration screen, and both login views open the user
		// info screen. Favorites opens as a child of the group parent so it stays inside the tab
		// container.
		switch (v.getId()) {
		case R.id.pocket_kid_layout:
		case R.id.pocket_kid_register:
			Intent intent = new Intent(this, BabyRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.pocket_item_favorite:
			intent = new Intent(this, FavoriteActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			((BaseGroupActivity) getParent()).startChildActivity(intent,
					FavoriteActivity.class.getName());
			break;
		case R.id.pocket_login_text:
		case R.id.pocket_login_icon:
			intent = new Intent();
			intent.setClass(this, UserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.pocket_mark_tip:
			// The switcher's tag picks the target: with no tag, the bar opens guest feedback; with
			// any tag, it opens the market comment page. Each logs click_tips with its own label.
			if (tipSwitcher.getTag() == null) {
				AppAgent.onEvent(this, "click_tips", "feedback");
				startActivity(new Intent(this, GuestFeedbackActivity.class));
			} else {
				ShareUtils.openMarketComment(this);
				AppAgent.onEvent(this, "click_tips",
                        "comment_market");
			}
			break;
		// Closing stops the rotation, hides the bar and stores false, so onCreate keeps it hidden
		// on later launches.
		case R.id.pocket_mark_tip_close: {
			AppAgent.onEvent(this, "click_tips_close");
			handler.removeCallbacks(tipSwitchTask);
			tipLayout.setVisibility(View.GONE);
			SharedPreferences preferences = getSharedPreferences(getString(R.string.guide_pocket),
					Context.MODE_PRIVATE);
			preferences.edit().putBoolean("tip_pocket_show1.6.0521030", false)
					.commit();
		}
			break;
		}
	}

	@Override
	public final boolean handle(EventMessage msg) {
		switch (msg.type) {
		case UPDATE_FAVORITE:
			runOnUiThread(new PocketBookCountRunnable(this));
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Does nothing without network or token. Otherwise it sends the user's phone as username,
	 * need=baby,uc, and the app's user name as token, and hands the parsed reply to
	 * PocketProfileCallback.
	 */
	private void loadUserProfile() {
		if (NetworkUtils.isNetworkAvailable(this) && !StringUtils.isEmpty(MyAppliction
				.getInstance().getToken())) {
			Map<String, String> param = new HashMap<String, String>();
			String action = getString(R.string.service_api_profile);
			param.put("username", ((MyAppliction) getApplication())
					.getUserPhone());
			param.put("need", "baby,uc");
			param.put("token", ((MyAppliction) getApplication()).getUserName());
			MyAppliction.getInstance().getHttpTools()
					.requestToParse(action, param, new PocketProfileCallback(this));
		}
	}

	/**
	 * A null bean is ignored. Username, email and header URL are committed first, so they persist
	 * even if the kid branch fails.
	 */
	public static void saveUserInfo(PocketActivity activity, BaseBean obj) {
		if (obj != null) {
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putString(activity.getString(R.string.user_base_username),
					obj.getStr("username"));
			editor.putString(activity.getString(R.string.user_base_email),
					obj.getStr("email"));
			editor.putString(activity.getString(R.string.user_header_middle),
					obj.getStr("header_middle"));
			editor.commit();
			try {
				// Server kid data is used only when baby is present, is not the string "false" and
				// has a non-empty kid_id; otherwise the local profile may be uploaded.
				if (obj.get("baby") != null
						&& !"false".equals(obj.getStr("baby"))
						&& !StringUtils.isEmpty(((BaseBean) obj.get("baby"))
								.getStr("kid_id"))) {
					BaseBean kid = (BaseBean) obj.get("baby");
					editor.putString(activity.getString(R.string.kid_id),
							kid.getStr("kid_id"));
					editor.putInt(activity.getString(R.string.kid_birthday_day),
							kid.getInt("kid_birthday_day"));
					editor.putInt(
							activity.getString(R.string.kid_birthday_month),
							kid.getInt("kid_birthday_month"));
					editor.putInt(
							activity.getString(R.string.kid_birthday_year),
							kid.getInt("kid_birthday_year"));
					editor.putInt(activity.getString(R.string.kid_gender),
							kid.getInt("kid_gender"));
					editor.putString(activity.getString(R.string.kid_nick_name),
							kid.getStr("kid_name"));
					editor.putString(activity.getString(R.string.kid_nickname),
							kid.getStr("kid_nickname"));
					editor.putString(
							activity.getString(R.string.kid_personalized_age),
							kid.getStr("age"));
					editor.putInt(activity.getString(R.string.kid_age_int),
							kid.getInt("age_int"));
					editor.putBoolean(activity.getString(R.string.kid_has),
							true);
					editor.commit();

					// The app's area id follows the server's age_int whenever the two differ.
					if (!(kid.getStr("age_int").equals(MyAppliction
							.getInstance().getAreaId())))
						MyAppliction.getInstance()
								.setAreaId(kid.getInt("age_int"));
					// The birthday is also copied into the guide_pocket preferences.
					SharedPreferences.Editor guideEditor = activity
							.getSharedPreferences(
									activity.getString(R.string.guide_pocket),
									Context.MODE_PRIVATE).edit();
					guideEditor.putInt(activity.getString(R.string.kid_birthday_day),
							kid.getInt("kid_birthday_day"));
					guideEditor.putInt(activity.getString(R.string.kid_birthday_month),
							kid.getInt("kid_birthday_month"));
					guideEditor.putInt(activity.getString(R.string.kid_birthday_year),
							kid.getInt("kid_birthday_year"));
					guideEditor.commit();
				} else {
					// The server has no baby profile: upload the locally stored one
					if (activity.preferences.getBoolean("kid_has", false)) {
						MyAppliction myApp = MyAppliction.getInstance();
						int gender = activity.preferences.getInt(activity.getString(R.string.kid_gender), 1);
						int year = activity.preferences.getInt(activity.getString(R.string.kid_birthday_year), -1);
						int month = activity.preferences.getInt(activity.getString(R.string.kid_birthday_month), 0);
						int day = activity.preferences.getInt(activity.getString(R.string.kid_birthday_day), 12);

						if (-1 != year) {
							Map<String, String> param = new HashMap<String, String>();
							param.put("user_id", myApp.getToken());
							param.put("token", myApp.getUserName());
							param.put(
									"kid_nickname",
									activity.preferences.getString(
											activity.getString(R.string.kid_nick_name), "宝宝"));
							param.put("kid_gender", String.valueOf(gender));
							param.put("kid_birthday_year",
									String.valueOf(year));
							param.put("kid_birthday_month",
									String.valueOf(month));
							param.put("kid_birthday_day",
									String.valueOf(day));
							// Zero-pads month and day: year Y, month 3, day 7 gives "Y-03-07".
							param.put(
									"kid_birthday",
									new StringBuilder(String.valueOf(year))
											.append("-")
											.append(String.format("%02d", month))
											.append("-")
											.append(String.format("%02d", day))
											.toString());
							String service = activity.getString(R.string.service_api_kidupdate);
							MyAppliction.getInstance().getHttpTools()
									.requestToParse(service, param,
											new PocketKidUpdateCallback(activity));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stores the three extcredits values when an extcredit bean is present.
			if (obj.get("extcredit") != null) {
				BaseBean credit = (BaseBean) obj.get("extcredit");
				editor.putInt(activity.getString(R.string.userinfo_extcredit_1), credit.getInt("extcredits1"));
				editor.putInt(activity.getString(R.string.userinfo_extcredit_2), credit.getInt("extcredits2"));
				editor.putInt(activity.getString(R.string.userinfo_extcredit_3), credit.getInt("extcredits3"));
				editor.commit();
			}
			editor.commit();
		}
	}

	public static void refreshKidCard(PocketActivity activity) {
		activity.updateKidCard();
	}

	public static void refreshBookCount(PocketActivity activity) {
		activity.updateBookCount();
	}

	public static void refreshLoginState(PocketActivity activity) {
		activity.updateLoginState();
	}

	/**
	 * Marks that a kid exists and stores the returned kid_id; a null bean changes nothing.
	 */
	public static void saveKidId(PocketActivity activity, BaseBean obj) {
		if (obj != null) {
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putBoolean(activity.getString(R.string.kid_has), true);
			editor.putString(activity.getString(R.string.kid_id),
					obj.getStr("kid_id"));
			editor.commit();

		}

	}

	/**
	 * Gives outside code access to the activity's preferences, tip switcher, handler and tip task.
	 */
	public static SharedPreferences getSharedPrefs(PocketActivity activity) {
		return activity.preferences;
	}

	public static TextSwitcher getTipSwitcher(PocketActivity activity) {
		return activity.tipSwitcher;
	}

	public static Handler getHandler(PocketActivity activity) {
		return activity.handler;
	}

	public static Runnable getTipSwitchTask(PocketActivity activity) {
		return activity.tipSwitchTask;
	}

}
