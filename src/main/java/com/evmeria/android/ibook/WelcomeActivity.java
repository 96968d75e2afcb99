/*
 * Runs the launch screen. onCreate loads the filter and app preference stores, preloads ads sized
 * to the screen, builds the welcome pages and sends start-up requests. onResume schedules a
 * delayed handler message and adds a launcher shortcut once. On a first run the pager shows either
 * a single intro page, for users who hold an older version's preference key, or four welcome pages
 * with a page-dot bitmap. The public static methods expose private fields and steps to code
 * outside the class. startMainAct clears the first-run flag and routes either to the age-marking
 * screen or to the main screen.
 */
package com.evmeria.android.ibook;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.location.BaiduLocationStrategyUtils;
import com.evmeria.android.common.mobile.DeviceInfoManager;
import com.evmeria.android.common.store.CommonStoreSpUtil;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.BabyAgeCalculator;
import com.evmeria.android.ilisten.DebugLog;
import com.evmeria.android.ilisten.WelcomeAnimationListener;
import com.evmeria.android.ilisten.WelcomeDeviceInfoCallback;
import com.evmeria.android.ilisten.WelcomeEnterListener;
import com.evmeria.android.ilisten.WelcomeHandler;
import com.evmeria.android.ilisten.WelcomePageListener;
import com.evmeria.android.ilisten.WelcomePagerAdapter;
import com.evmeria.android.ilisten.WelcomeSkipListener;
import com.evmeria.android.ilisten.WelcomeSpeechListener;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechUser;

import java.util.ArrayList;
import java.util.Calendar;

public class WelcomeActivity extends Activity {
	private View contentView;

	private View loadingView;
	private SharedPreferences filterSettings;
	private Animation fadeAnimation;
	private ImageView bgImage;
	/**
	 * Becomes true only when initPage takes the first-use path, and stays false otherwise.
	 */
	private boolean isInited = false;
	/**
	 * Receives the delayed message that onResume schedules while the loading view is still
	 * visible.
	 */
	Handler handler = new WelcomeHandler(this);
	/**
	 * Dot images for createPointsBitmap. They are loaded only on the first-use path of initPage,
	 * so dots can be drawn only after that path has run.
	 */
	private Bitmap normalBitmap;
	private Bitmap selectedBitmap;
	/**
	 * Pages for the pager. This stays null unless the first-use path ran.
	 */
	private ArrayList<View> pageViews;
	private SharedPreferences appSettings;
	/**
	 * Filled with the screen size in onCreate before the ad preload reads it.
	 */
	DisplayMetrics displayMetrics;
	// 语音用的
	private SpeechListener speechListener = new WelcomeSpeechListener(this);

	/**
	 * Draws a row of page dots at a 25-pixel step and takes the dot at rightIndex from the
	 * selected image. The width is one dot plus 25 for each extra dot: 4 pages with a 20-pixel dot
	 * give 20 + 75 = 95. A count of zero or less draws one dot, and a rightIndex outside the range
	 * leaves every dot unselected.
	 */
	private Bitmap createPointsBitmap(int maxIndex, int rightIndex) {
		DebugLog.log(this.getClass(), "drawPoint");
		if (maxIndex <= 0) {
			maxIndex = 1;
		}

		Bitmap bitmap = Bitmap.createBitmap(normalBitmap.getWidth() * 1 + 25 * (maxIndex - 1), normalBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		int xposition = 0;
		for (int i = 0; i < maxIndex; i++) {
			if (i == rightIndex) {
				canvas.drawBitmap(selectedBitmap, xposition, 0, null);
			} else {
				canvas.drawBitmap(normalBitmap, xposition, 0, null);
			}
			xposition += 25;
		}

		return bitmap;
	}

	/**
	 * Needs appSettings, which onCreate loads before calling this. The first-run flag defaults to
	 * true, so a fresh install takes the pager path. When the flag is false, no pages are built
	 * and the content view is left as laid out.
	 */
	private void initPage() {
		DebugLog.log(this.getClass(), "initPage");
		contentView = findViewById(R.id.welcome_content);
		loadingView = findViewById(R.id.welcome_loading);
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);
		fadeAnimation.setFillAfter(true);
		fadeAnimation.setAnimationListener(new WelcomeAnimationListener(this));

		DebugLog.log(this.getClass(), "app_setting");

		boolean isFirstUse = getSharedPreferences("app_setting", Context.MODE_PRIVATE).getBoolean(
				"app_1.6.0521030", true);
		if (isFirstUse) {
			bgImage = (ImageView) findViewById(R.id.welcome_bg);
			normalBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.point_n)).getBitmap();
			selectedBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.point_d)).getBitmap();

			pageViews = new ArrayList<View>();

			contentView.setVisibility(View.VISIBLE);
			isInited = true;

			LayoutInflater layoutInflater = LayoutInflater.from(this);

			String[] updateVersionCodes = getResources().getStringArray(R.array.update_version_code);
			boolean isOldUser = false;
			// A user counts as old when appSettings holds "app_" plus any code from the
			// update-version list, or already holds the current key.
			for (String code : updateVersionCodes) {
				if (appSettings.contains("app_" + code)) {
					isOldUser = true;
					break;
				}
			}

			if (isOldUser || appSettings.contains("app_1.6.0521030")) {
				// is_olduser is rewritten on every first-use start to record which branch ran.
				appSettings.edit().putBoolean("is_olduser", true).commit();
				View homeIntro = layoutInflater.inflate(R.layout.home_introduce, null);
				homeIntro.findViewById(R.id.home_intro_btn_enter).setVisibility(View.VISIBLE);
				homeIntro.findViewById(R.id.home_intro_btn_enter).setOnClickListener(new WelcomeSkipListener(this));
				pageViews.add(homeIntro);
			} else {
				// New users get four pages, with the enter button on the last one, and a dot strip
				// whose first dot is selected.
				appSettings.edit().putBoolean("is_olduser", false).commit();
				pageViews.add(layoutInflater.inflate(R.layout.welcome_page_1, null));
				pageViews.add(layoutInflater.inflate(R.layout.welcome_page_2, null));
				pageViews.add(layoutInflater.inflate(R.layout.welcome_page_3, null));
				View page = layoutInflater.inflate(R.layout.welcome_page_4, null);
				page.findViewById(R.id.home_intro_btn_enter).setOnClickListener(new WelcomeEnterListener(this));
				pageViews.add(page);
				bgImage.setImageBitmap(createPointsBitmap(pageViews.size(), 0));

			}

			ViewPager viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
			viewPager.setOnPageChangeListener(new WelcomePageListener(this));
			viewPager.setAdapter(new WelcomePagerAdapter(this));
		}
	}

	
	public static Bitmap drawPoints(WelcomeActivity welcomeActivity, int maxIndex, int rightIndex) {
		return welcomeActivity.createPointsBitmap(maxIndex, rightIndex);
	}

	public static View getLoadingView(WelcomeActivity welcomeActivity) {
		return welcomeActivity.loadingView;
	}

	/**
	 * Turns the stored birth date into an area id, the age in whole years rounded up. The month is
	 * stored 1-based, hence month - 1 for Calendar, and a missing day falls back to today's day of
	 * the month. At 13 months, (13 + 11) / 12 gives 2; 12 months gives 1 and 0 months gives 0. If
	 * the year or month is missing (-1), the id is 0.
	 */
	public static void initFilterAge(WelcomeActivity welcomeActivity) {
		DebugLog.log(welcomeActivity.getClass(), "initFilterAge");

		int year = welcomeActivity.filterSettings.getInt(welcomeActivity.getString(R.string.key_year), -1);
		int month = welcomeActivity.filterSettings.getInt(welcomeActivity.getString(R.string.key_month), -1);

		if (-1 != year && -1 != month) {
			Calendar now = Calendar.getInstance();

			Calendar birthdate = Calendar.getInstance();
			birthdate.set(year, month - 1, welcomeActivity.filterSettings.getInt(welcomeActivity.getString(R.string.key_day), now.get(Calendar.DATE)));
			int between = BabyAgeCalculator.getAgeInMonths(birthdate);
			between = (between + 11) / 12;
			MyAppliction.getInstance().setAreaId(between);
		} else {
			MyAppliction.getInstance().setAreaId(0);
		}
	}

	public static boolean isInited(WelcomeActivity welcomeActivity) {
		return welcomeActivity.isInited;
	}

	/**
	 * Reads the first-run flag and clears it at once, so only this call sees true. An empty area
	 * id or a first run opens the age-marking screen. Otherwise the main screen is brought to the
	 * front with everything above it cleared. Every branch finishes this activity.
	 */
	public static void startMainAct(WelcomeActivity activity) {
		DebugLog.log(activity.getClass(), "startMainAct");
		boolean isFirst = activity.appSettings.getBoolean("app_1.6.0521030", true);
		SharedPreferences.Editor editor = activity.appSettings.edit();
		editor.putBoolean("app_1.6.0521030", false);
		editor.commit();

		DebugLog.log(activity.getClass(), "filterAge = " + MyAppliction.getInstance().getAreaId() + "  isFirst = " + isFirst);
		if (StringUtils.isEmpty(MyAppliction.getInstance().getAreaId())) {
			Intent intent = new Intent();
			intent.setClass(activity, MarkAgeActivity.class);
			activity.startActivity(intent);
			activity.finish();

		} else if (isFirst) {
			Intent intent = new Intent();
			intent.setClass(activity, MarkAgeActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {

			Intent intent = new Intent(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}

	}

	public static Animation getFadeAnimation(WelcomeActivity welcomeActivity) {
		return welcomeActivity.fadeAnimation;
	}

	public static ImageView getBgImage(WelcomeActivity welcomeActivity) {
		return welcomeActivity.bgImage;
	}

	public static ArrayList<View> getPageViews(WelcomeActivity welcomeActivity) {
		return welcomeActivity.pageViews;
	}

	/**
	 * Order matters here. Both preference stores are loaded before initPage, which reads
	 * appSettings, and the display is measured before its size goes to the ad preload.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log(this.getClass(), "onCreate");
		setContentView(R.layout.layout_welcome);

		filterSettings = getSharedPreferences(getString(R.string.settings_filter), Context.MODE_PRIVATE);
		appSettings = getSharedPreferences(getString(R.string.settings_app), Context.MODE_PRIVATE);

		DebugLog.log(this.getClass(), "initAppData");
		MyAppliction app = (MyAppliction) getApplication();
		displayMetrics = new DisplayMetrics();
		WindowManager wm = WelcomeActivity.this.getWindowManager();
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		app.preloadAd(displayMetrics.widthPixels, displayMetrics.heightPixels);

		initPage();

		// Device info is registered only when the manager reports it is needed, and the reply goes
		// to WelcomeDeviceInfoCallback.
		if (DeviceInfoManager.isNeedSenDeviceInfo()) {
			MyAppliction.getInstance().getHttpTools()
					.requestToParseConnShort("aps.regDevice", DeviceInfoManager.getDeviceInfo(getApplication()),
							new WelcomeDeviceInfoCallback(this));
		}

		// 取消时间更新通知
		AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		// The alarm is cancelled by building a broadcast PendingIntent with the same action,
		// request code 0 and flags 0, which matches the pending one.
		Intent in = new Intent("com.evmeria.android.ibook.alarm.20121026");
		PendingIntent pi = PendingIntent.getBroadcast(MyAppliction.getContext(), 0, in, 0);
		am.cancel(pi);

		NotificationManager manager = (NotificationManager) MyAppliction.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification posted under the app-name string id.
		manager.cancel(R.string.app_name);

		// 读取公共sp
		CommonStoreSpUtil.init(this);
		BaiduLocationStrategyUtils baiduLocationStrategyUtils = new BaiduLocationStrategyUtils();
		baiduLocationStrategyUtils.sendLocationStrategy(this.getApplicationContext(), MyAppliction.getInstance().getHttpTools());
		// 语音登陆
		SpeechUser.getUser().login(this, null, null, "appid=" + getString(R.string.iflytek_appid), speechListener);
		
	}

	/**
	 * AppAgent is told before super.onPause here and after super.onResume below, which brackets
	 * the time the screen is in front.
	 */
	protected void onPause() {
		AppAgent.onPause(this);
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		AppAgent.onResume(this);
		DebugLog.log(this.getClass(), "onResume");
		// While the loading view is still visible, message 123 goes to the handler after 1.5
		// seconds.
		if (loadingView.getVisibility() == View.VISIBLE) {
			handler.sendEmptyMessageDelayed(123, 1500);
		}
		// The shortcut step runs only once. The addshortcut flag is set at the end whether the
		// shortcut was added, already present, skipped for one device model or failed with an
		// exception.
		SharedPreferences sp = this.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		boolean addshortcut = sp.getBoolean("addshortcut", false);
		if (!addshortcut) {
			if (!"Kindle Fire".equals(Build.MODEL)){
				DebugLog.log(this.getClass(), "addShortcut");
				try {
					// 查询，如果没有创建快捷方式，则创建
					DebugLog.log(this.getClass(), "hasShortCut");
					boolean hasShortCut = false;
					String uriStr;
					// The launcher favorites provider is picked by API level: the older launcher
					// below Froyo, launcher2 from Froyo on.
					if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
						uriStr = "content://com.android.launcher.settings/favorites?notify=true";
					} else {
						uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
					}
					Uri contentUri = Uri.parse(uriStr);
					// Any row titled with the app name or a second fixed title counts as an
					// existing shortcut. A null cursor counts as none.
					Cursor c = getContentResolver().query(contentUri, null, "title=? or title=?",
							new String[] { WelcomeActivity.this.getString(R.string.app_name), " 小书虫" }, null);
					if (c != null) {
						if (c.moveToFirst()) {
							hasShortCut = true;
						}
						c.close();
					}
					if (!hasShortCut) {
						// Broadcasts an install request that carries the app name, its icon,
						// duplicate set to false and a launcher intent that reopens this activity.
						Intent shortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
						shortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, WelcomeActivity.this.getString(R.string.app_name));
						Parcelable shortIcon = Intent.ShortcutIconResource.fromContext(WelcomeActivity.this, R.drawable.search);
						shortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortIcon);
						shortCut.putExtra("duplicate", false);
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setClass(WelcomeActivity.this, WelcomeActivity.class);
						shortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
						WelcomeActivity.this.sendBroadcast(shortCut);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			sp.edit().putBoolean("addshortcut", true).commit();
		}
	}
}
