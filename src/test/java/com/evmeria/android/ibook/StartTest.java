/*
 * Launches WelcomeActivity with a launcher intent and follows it over simulated main-looper time:
 * splash, intro pager or direct entry to the main tabs, shortcut and reminder cleanup, and the
 * background preload, device registration, location report and agreement download. Stored
 * preferences choose the path. An app_<version> flag set to false marks an intro already seen, and
 * the stored birthday fields give the area id. idle moves the looper clock so that delays can be
 * checked at fixed points, while TestApp.waitFor polls for work finished off the main thread.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.mobile.DeviceInfoManager;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ilisten.BookDbHelper;

/** The launcher screen: splash, intro pager, shortcut, reminder, and the work it starts in the background. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * This is the reminder alarm's action; an alarm set with it must be cancelled by the launch.
	 */
	private static final String ALARM = "com.evmeria.android.ibook.alarm.20121026";
	private MyAppliction app;
	private SharedPreferences appSettings;

	@Before
	public void setUp() {
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
		// Mode 0 is Context.MODE_PRIVATE.
		appSettings = app.getSharedPreferences("app_setting", 0);
	}

	private static WelcomeActivity launch() {
		return Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	private static void idle(long ms) {
		// idleFor advances the paused main looper's clock by ms and runs every delayed post that
		// falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static int dotsWidth(WelcomeActivity welcome) {
		// The page dots are drawn into one bitmap on welcome_bg, so its width depends on the page
		// count.
		return ((BitmapDrawable) ((ImageView) welcome.findViewById(R.id.welcome_bg)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void newUserSeesFourIntroPagesWithDotsAndEntersTheAgeScreen() {
		WelcomeActivity welcome = launch();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_loading).getVisibility());
		// Three seconds is past the splash, so the loading view hides and the intro content shows.
		idle(3000);
		assertEquals(View.INVISIBLE, welcome.findViewById(R.id.welcome_loading).getVisibility());
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_content).getVisibility());
		assertNull(nextStarted()); // the intro waits for the user
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(10 + 25 * 3, dotsWidth(welcome)); // four 10 px dots, 25 px apart
		Object dots = ((ImageView) welcome.findViewById(R.id.welcome_bg)).getDrawable();
		// Changing the page sets a new drawable, so an identity comparison is enough to see that
		// the dots were redrawn.
		pager.setCurrentItem(3);
		idle(1000);
		assertNotSame(dots, ((ImageView) welcome.findViewById(R.id.welcome_bg)).getDrawable()); // the dots follow the page

		welcome.findViewById(R.id.home_intro_btn_enter).performClick();
		assertEquals(MarkAgeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// Entering stores false under the current version's key, so later launches skip the intro.
		// The default true stands for an unset flag.
		assertFalse(appSettings.getBoolean("app_1.6.0521030", true));
		assertEquals("0", app.getAreaId()); // no birthday stored yet
	}

	@Test
	public void upgradedUserSeesOneIntroPageWithItsEnterButton() {
		// A false flag for an older version only, with none for the current one, marks an upgrade:
		// one page with its enter button.
		appSettings.edit().putBoolean("app_1.5.0412020", false).commit();
		WelcomeActivity welcome = launch();
		idle(3000);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
		assertEquals(1, pager.getAdapter().getCount());
		View enter = welcome.findViewById(R.id.home_intro_btn_enter);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(MarkAgeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void returningUserGoesFromTheSplashToTheMainTabsWithTheStoredAge() {
		// A false flag for the current version skips the intro and goes straight from the splash
		// to MainActivity.
		appSettings.edit().putBoolean("app_1.6.0521030", false).commit();
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -3);
		birthday.add(Calendar.MONTH, -2); // 38 months: the fourth year
		// Calendar months count from 0, so one is added to store a month from 1 to 12 under the
		// resource-named keys.
		app.getSharedPreferences(app.getString(R.string.pref_file), 0).edit().putInt(app.getString(R.string.birthday_year), birthday.get(Calendar.YEAR))
				.putInt(app.getString(R.string.birthday_month), birthday.get(Calendar.MONTH) + 1).putInt(app.getString(R.string.birthday_day), birthday.get(Calendar.DATE)).commit();
		WelcomeActivity welcome = launch();
		// For a returning user the intro content stays GONE throughout.
		assertEquals(View.GONE, welcome.findViewById(R.id.welcome_content).getVisibility());
		idle(1000);
		assertNull(nextStarted()); // the splash stays 1.5 s
		// 1 s plus 2 s is past the splash, so MainActivity has been started by now.
		idle(2000);
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Exactly these two flags are set, so an existing MainActivity is brought forward and
		// anything above it is cleared.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
		assertTrue(welcome.isFinishing());
		assertEquals("4", app.getAreaId());
	}

	@Test
	public void shortcutIsAddedOnceAndTheReminderIsCancelled() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// A pending alarm one second ahead, plus a shown reminder notification, gives the launch
		// something to cancel.
		alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, PendingIntent.getBroadcast(app, 0, new Intent(ALARM), 0));
		new AlarmReceiver().onReceive(app, new Intent(ALARM)); // an earlier reminder is still shown
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());

		launch();
		// The launch cancels the pending alarm and removes the shown notification.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertEquals(0, shadowOf(notifications).size());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The shortcut is the only broadcast sent on a first launch.
		assertEquals(1, sent.size());
		Intent shortcut = sent.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("小书虫", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(WelcomeActivity.class.getName(), target.getComponent().getClassName());
		assertTrue(target.hasCategory(Intent.CATEGORY_LAUNCHER));

		launch();
		// getBroadcastIntents still lists the first launch's broadcast, so a count of one proves
		// that the second launch sent none.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void startLoadsPreloadRegistersTheDeviceOnceAndReportsTheLocation() {
		// The location permission, an enabled GPS provider and a fresh fix let the start report
		// latitude 31.23.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(here);
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("msg_id", "m1");
		message.put("msg_title", "新书上架");
		message.put("msg_type", "msg");
		((List<Object>) TestApp.backend.data().get("push_msg")).add(message);

		// Both flags are static and may be left set by earlier tests. Starting them at false means
		// the wait and checks below measure this launch.
		Constant.isPushMsg = false;
		Constant.IS_COMPLETE_UPDATEAPK = false;

		launch();
		TestApp.waitFor(() -> Constant.isPushMsg); // set once the push messages are stored
		assertEquals("1.6.0521030", app.getSharedPreferences("app_info", 0).getString("prd_version", ""));
		assertFalse(Constant.IS_COMPLETE_UPDATEAPK); // a fresh install has completed no update
		// The server time is kept as yyyy-MM-dd and getDateStamp as yyyyMMdd; both must match
		// today.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, app.getSharedPreferences(app.getString(R.string.pref_file_name), 0).getString(app.getString(R.string.pref_key_server_time), ""));
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), app.getDateStamp());
		assertEquals("新书上架", new BookDbHelper(app).getUnreadPushMsg().getStr("msg_title"));
		// The backend's default data holds three ads, and they are stored in the background, so
		// they get their own wait.
		TestApp.waitFor(() -> new BookDbHelper(app).getAds().size() == 3); // the home page's ads
		assertEquals("31.23", TestApp.backend.lastParams("aps.reportLocation").get("latitude"));
		TestApp.waitFor(() -> TestApp.backend.methods().contains("aps.regDevice"));
		assertEquals(app.getAppDeviceId(), TestApp.backend.lastParams("aps.regDevice").get("device_id"));

		// Registration must be recorded as done before the second launch. Otherwise that launch
		// could register again and break the single-call check for an unrelated reason.
		TestApp.waitFor(() -> !DeviceInfoManager.isNeedSenDeviceInfo());
		launch();
		// Both launches run book.preload, yet aps.regDevice must stay at one call.
		TestApp.waitFor(() -> TestApp.backend.methods().stream().filter("book.preload"::equals).count() == 2);
		assertEquals(1, TestApp.backend.methods().stream().filter("aps.regDevice"::equals).count());
	}

	@Test
	public void agreementIsDownloadedAfterTheSplashAndKeptWithItsVersion() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File agreement = new File(Constant.CACHEDIR, "appshare_agreement_ol.data");
		// Removing the cached file lets exists() below prove that the download wrote it.
		agreement.delete();
		launch();
		idle(1000);
		// At 1 s the agreement has not been requested yet, so the request waits for the splash.
		assertFalse(TestApp.backend.methods().contains("aps.getDoc"));
		idle(1000);
		TestApp.waitFor(() -> "1.1".equals(appSettings.getString("xieyi_ver", "")));
		// The first request sends "1.0" as the held version, and the reply's "1.1" is saved under
		// xieyi_ver.
		assertEquals("1.0", TestApp.backend.lastParams("aps.getDoc").get("xieyi_ver"));
		assertTrue(agreement.exists());

		launch();
		idle(2000);
		// The next launch sends the saved "1.1" back with its request.
		TestApp.waitFor(() -> "1.1".equals(TestApp.backend.lastParams("aps.getDoc").get("xieyi_ver")));
	}
}
