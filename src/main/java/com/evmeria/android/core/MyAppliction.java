/*
 * Holds process-wide app state as a singleton Application: the session (token, user name, phone,
 * area id, date stamp), two thread pools and a lazily built HttpTools client. onCreate sets up the
 * pools, stores, push, analytics, cache directories and image loader, removes a leftover update
 * APK, and restores the session from the startapp preferences. Static getters reach the instance
 * that the constructor and onCreate assign. logout clears the startapp preferences but keeps a few
 * values. exit schedules an alarm three days ahead, finishes tracked activities and kills the
 * process.
 */
package com.evmeria.android.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.mobile.DeviceInfoManager;
import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.push.PushManager;
import com.evmeria.android.common.store.CommonStoreSpUtil;
import com.evmeria.android.common.util.ImageLoaderUtils;
import com.evmeria.android.common.util.LogUtils;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ilisten.MemberInfoTask;
import com.evmeria.android.ilisten.BookPreloadTask;
import com.evmeria.android.ilisten.AgreementFetchTask;
import com.evmeria.android.ilisten.R;
import com.evmeria.android.ilisten.SignatureUtils;
import com.evmeria.android.ilisten.ApiCache;
import com.evmeria.android.ilisten.TokenHandlerOwner;
import com.evmeria.android.ilisten.TokenHandler;
import com.evmeria.android.ilisten.CacheFileNameGenerator;
import com.evmeria.android.ilisten.PushNotifyReceiver;
import com.evmeria.android.ilisten.CacheUtils;
import com.evmeria.android.ilisten.LowStorageCacheCleaner;
import com.evmeria.android.ilisten.DebugLog;
import com.evmeria.android.utils.ActivityManager;
import com.evmeria.android.utils.UpdateApkService;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyAppliction extends Application {

	/**
	 * Set by both the constructor and onCreate; getInstance and getContext create one with new
	 * only when it is still null.
	 */
	private static MyAppliction instance = null;
	public static String webUrl = "http://www.site.example/";
	public static String apiUrl = "http://api.site.example/api.php";
	public static String apiUrlFallback = "http://api.site.example/api.php";
	private static Resources resources;

	/**
	 * Static and built once by getHttpTools; onCreate resets it to null so the next call rebuilds
	 * it from the current apiUrl and apiUrlFallback.
	 */
	private static HttpTools httpTools;

	public static ActivityManager activityManager = new ActivityManager();

	public ArrayList<BaseBean> baseBeans;

	public String category = "all";

	private String deviceId;
	private String token = "";
	private String userName = "";
	private String userPhone = "";
	public String areaId = "";
	public ArrayList<Activity> activities = new ArrayList<Activity>();
	/**
	 * isPromptTimeDue parses this as yyyyMMdd; if the parse throws, the exception is caught and
	 * that method returns true.
	 */
	private String dateStamp = "0";
	private ThreadPoolExecutor threadPool;
	private ExecutorService executor;

	public MyAppliction() {
		instance = this;
	}

	public static Context getContext() {
		if (instance == null)
			instance = new MyAppliction();
		return instance.getApplicationContext();
	}

	/**
	 * 记录当前版本号，版本号变化时标记为已完成更新
	 */
	public static void updateOldVersion(MyAppliction myApp, String aver_new) {
		// The string "null" marks a version never stored. The first call only stores the version.
		// A later, different version sets IS_COMPLETE_UPDATEAPK and stores it, e.g. stored "1.5"
		// and new "1.6" gives true and "1.6". An equal version changes nothing.
		SharedPreferences mSp = myApp.getSharedPreferences(myApp.getString(R.string.pref_file_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSp.edit();
		String aver_old = mSp.getString("old_version", "null");
		if ("null".equals(aver_old)) {
			editor.putString("old_version", aver_new);
			editor.commit();
		} else if (!aver_old.equals(aver_new)) {
			Constant.IS_COMPLETE_UPDATEAPK = true;
			editor.putString("old_version", aver_new);
			editor.commit();
		}
	}

	public static void showToast(String msg) {
		// Uses the static instance directly, so it needs the instance to be set already; the toast
		// appears centred on screen.
		Toast toast = Toast.makeText(instance, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static boolean shouldPromptUpdate(MyAppliction app) {
		return app.isPromptTimeDue();
	}

	public static MyAppliction getInstance() {
		if (instance == null)
			instance = new MyAppliction();
		return instance;
	}

	public static String getResString(int resId) {
		// Resources are cached in a static on the first call and reused afterwards.
		if (resources == null)
			resources = getInstance().getResources();
		return resources.getString(resId);
	}

	@Override
	public void onLowMemory() {
		DebugLog.log(this.getClass(), "onLowMemory");
		System.gc();// 强制内存回收
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		DebugLog.log(this.getClass(), "onTerminate");
		super.onTerminate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;// 初始化并且给static变量加值经常写到Application中去
		httpTools = null;// 按当前的apiUrl/apiUrlFallback重新创建
		// With an unbounded queue, new tasks wait once 20 threads are busy instead of growing
		// toward 54; DiscardPolicy applies only to rejected tasks, such as those sent after
		// shutdown.
		threadPool = new ThreadPoolExecutor(20, 54, 15, TimeUnit.MICROSECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
		// Serves executeInBackground; exit shuts it down and sets it to null, so
		// executeInBackground must not run after exit.
		executor = new ThreadPoolExecutor(25, 50, 10, TimeUnit.MICROSECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
		CommonStoreSpUtil.init(this);
		new PushManager().onApplicationOnCreate(getInstance(), new PushNotifyReceiver());
		TokenHandlerOwner tokenOwner = new TokenHandlerOwner();
		AppAgent.init(this);
		LogUtils.LOG = false;
		// Creates the cache directory if missing, then runs chmod 755 on it; an IOException is
		// printed, any other exception is ignored, and startup goes on either way.
		File cache = new File(Constant.CACHEDIR);
		if (!cache.exists()) {
			cache.mkdirs();
		}
		String cmd = "chmod 755 " + cache.getAbsolutePath();
		Runtime runtime = Runtime.getRuntime();
		try {
			runtime.exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception ex) {
		}

		// Image cache cleaning runs on its own thread, and only when external storage is mounted.
		if (CacheUtils.isExternalStorageMounted()) {
			new Thread(new LowStorageCacheCleaner(Constant.CACHEDIR_IMG)).start();
		}
		new ApiCache().cleanCache();
		// The same default drawable serves all three placeholder states; images are cached under
		// CACHEDIR_IMG with names from CacheFileNameGenerator.
		ImageLoaderUtils.initImageLoader(getApplicationContext(), ImageLoaderUtils.getDisplayImageOptions(true, R.drawable.bg_img_default_book, R.drawable.bg_img_default_book, R.drawable.bg_img_default_book, -1, -1), new File(Constant.CACHEDIR_IMG), new CacheFileNameGenerator(), false);
		AppAgent.DEBUG = false;
		AppAgent.init(this);
		DebugLog.log(tokenOwner.getClass(), "initAppData");
		// 删除已下载的更新安装包
		File apkFile = new File(UpdateApkService.DEFAULT_APK_PATH);
		if (apkFile.exists()) {
			apkFile.delete();
		}
		// Session fields are read from the startapp preferences; after logout clears that file,
		// token comes back empty here, so isLoggedIn is false.
		SharedPreferences sp = getSharedPreferences(getString(R.string.spref_file_startapp_read), Context.MODE_PRIVATE);
		getInstance().token = sp.getString(getString(R.string.key_user_id), "");
		getInstance().userPhone = sp.getString(getString(R.string.spref_user_phone), "");
		getInstance().userName = sp.getString(getString(R.string.key_user_token), "");
		CommonStoreSpUtil.init(this);
	}

	public void executeInBackground(Runnable run) {
		executor.execute(run);
	}

	public String getAreaId() {
		// A non-empty in-memory areaId wins; otherwise the stored area id is read, or "" if none
		// is stored.
		return StringUtils.isEmpty(areaId)
				? getSharedPreferences(getString(R.string.spref_file_startapp_read), Context.MODE_PRIVATE).getString(getString(R.string.spref_book_area_id), "") : areaId;
	}

	/**
	 * 获取用户信息
	 */
	public void fetchUserCenter(String token, boolean refreshAfter) {
		DebugLog.log(this.getClass(), "getUC");
		// Each call starts a new thread for MemberInfoTask instead of using a pool.
		new Thread(new MemberInfoTask(this, token, refreshAfter)).start();
	}

	/**
	 * 向线程池发任务
	 * 
	 * @param runnable
	 */
	public void executeInThreadPool(Runnable runnable) {
		threadPool.execute(runnable);
	}

	public void setToken(String token) {
		this.token = token;
	}

	public HttpTools getHttpTools() {
		// Built only on the first call. The default parameters, signing key, token handler and
		// ApiCache are handed to HttpTools together.
		if (httpTools == null) {
			TokenHandlerOwner tokenOwner = new TokenHandlerOwner();
			HashMap<String, String> defaultParams = new HashMap<String, String>();
			defaultParams.put("caller", "3006");
			defaultParams.put("format", "json");
			defaultParams.put("ver", "1.1");
			defaultParams.put("prd_ver", "1.6.0521030");
			defaultParams.put("mode", Build.MODEL);
			defaultParams.put("device_id", DeviceInfoManager.getDeviceId(MyAppliction.this));
			StringBuffer signKey = new StringBuffer();
			String key = CacheUtils.readStreamAsString(getResources().openRawResource(R.raw.right1));
			// The raw resource is split on CRLF lines; each line goes through
			// StringUtils.bin2Char, the results are joined, and SignatureUtils.buildSign derives
			// the key.
			for (String dig : key.split("\r\n")) {
				signKey.append(StringUtils.bin2Char(dig));
			}
			String sign_key = signKey.toString();
			String key_ = SignatureUtils.buildSign(sign_key);
			TokenHandler tokenHandler = new TokenHandler(tokenOwner);
			httpTools = new HttpTools(MyAppliction.apiUrl, apiUrlFallback, defaultParams, getResources().getStringArray(R.array.request_sign_key_response_fields), getResources().getStringArray(R.array.request_sign_key_response_params), key_, tokenHandler, new ApiCache(), MyAppliction.this);
		}
		return httpTools;
	}

	public void setUserName(String name) {
		userName = name;
	}

	public String getAppDeviceId() {
		// The device id is looked up on first use and cached in the field.
		if (StringUtils.isEmpty(deviceId))
			deviceId = DeviceInfoManager.getDeviceId(this);
		return deviceId;
	}

	public void setUserPhone(String phone) {
		userPhone = phone;
	}

	public void setDateStamp(String stamp) {
		dateStamp = stamp;
	}

	public boolean isLoggedIn() {
		// TextUtils.isEmpty treats both null (after logout) and "" (after a cleared restore) as
		// logged out.
		return !TextUtils.isEmpty(token);
	}

	/**
	 * 做一些保存信息的工作
	 */
	public void logout() {
		DebugLog.log(getClass(), "logout");
		SharedPreferences sp = this.getSharedPreferences(getString(R.string.spref_file_startapp_read), Context.MODE_PRIVATE);
		SharedPreferences mSp = getSharedPreferences(getString(R.string.pref_file_name), Context.MODE_PRIVATE);
		// Both flags are read now because clearing sp below erases them.
		boolean hasInit = sp.getBoolean(getString(R.string.spref_has_init), false);
		boolean hasAgreed = sp.getBoolean(getString(R.string.spref_has_agreed), false);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The base date is the stored server time (yyyy-MM-dd) if present; on a parse failure it
		// stays at the current time.
		String v = mSp.getString(getString(R.string.pref_key_server_time), "");
		if (!StringUtils.isEmpty(v)) {
			try {
				cal.setTime(sdf.parse(v));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// A numeric area id N moves the date to January 1 of the base year minus N, e.g. base year
		// Y with id "3" gives Y-3, month 0, day 1.
		if (!StringUtils.isEmpty(MyAppliction.getInstance().getAreaId()) && StringUtils.isNumeric(MyAppliction.getInstance().getAreaId())) {
			int areaLen = Integer.parseInt(MyAppliction.getInstance().getAreaId());
			cal.set(cal.get(Calendar.YEAR) - areaLen, Calendar.JANUARY, 1);
		}
		int tmpY = cal.get(Calendar.YEAR);
		int tmpM = cal.get(Calendar.MONTH);
		int tmpD = cal.get(Calendar.DATE);
		// Values already saved in sp take priority; the computed date is only the fallback, with
		// the month stored 1-based (Calendar month + 1).
		int curY = sp.getInt(getString(R.string.spref_year_book_added_to_shelf), tmpY);
		int curM = sp.getInt(getString(R.string.spref_month_book_added_to_shelf), tmpM + 1);
		int curD = sp.getInt(getString(R.string.spref_day_book_added_to_shelf), tmpD);
		// Copied into the pref_file_name store so they outlive the clear of sp on the next line.
		mSp.edit().putInt(getString(R.string.spref_year_book_added_to_shelf), curY).putInt(getString(R.string.spref_month_book_added_to_shelf), curM).putInt(getString(R.string.spref_day_book_added_to_shelf), curD).commit();
		sp.edit().clear().commit();

		// 手机号和初始化、同意标记在清空后保留
		sp.edit().putString(getString(R.string.spref_user_phone), getInstance().userPhone).putBoolean(getString(R.string.spref_has_init), hasInit).putBoolean(getString(R.string.spref_has_agreed), hasAgreed).commit();
		// Null token, phone and name make isLoggedIn return false until a new token is set.
		setToken(null);
		userPhone = null;
		userName = null;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getDateStamp() {
		return dateStamp;
	}

	/**
	 * 退出应用
	 */
	public void exit() {
		DebugLog.log(this.getClass(), "exit");
		DebugLog.log(this.getClass(), "setAlarm");
		AlarmManager mAlertManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("com.evmeria.android.ibook.alarm.20121026");
		// Same action and request code 0 match any earlier alarm, so cancelling first leaves a
		// single pending alarm.
		PendingIntent sender = PendingIntent.getBroadcast(getContext(), 0, intent, 0);
		mAlertManager.cancel(sender);// 如存在相同的alarm,取消,以免重复
		Calendar c = Calendar.getInstance();
		// The alarm time is three days from now; it is saved as app_alarm in app_setting and set
		// with RTC, which does not wake a sleeping device.
		c.add(Calendar.DATE, 3);
		SharedPreferences sp = getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		sp.edit().putLong("app_alarm", c.getTimeInMillis()).commit();
		mAlertManager.set(AlarmManager.RTC, c.getTimeInMillis(), sender);

		try {
			// Failures here are ignored so that exit still goes on to close the activities.
			executor.shutdown();
			executor = null;
		} catch (Exception e) {
		}
		// Iterates over a copy so activities that remove themselves from the list during finish
		// cause no ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities))
			activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public void fetchAgreement() {
		DebugLog.log(this.getClass(), "getDoc");
		// The agreement is only fetched when external storage is mounted; the stored version,
		// default "1.0", goes to AgreementFetchTask on a new thread.
		if (!CacheUtils.isExternalStorageMounted())
			return;
		SharedPreferences sp = getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		String oldVer = sp.getString("xieyi_ver", "1.0");
		Thread thread = new Thread(new AgreementFetchTask(this, oldVer));
		thread.start();
	}

	/**
	 * With no stored prompt time the result is true. Otherwise dateStamp is compared with the
	 * stored date: a day earlier gives false, the same day gives compareTo 0 and true.
	 */
	private boolean isPromptTimeDue() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
		SharedPreferences sp = getSharedPreferences(getString(R.string.pref_file_name), Context.MODE_PRIVATE);
		try {
			String newTime = sp.getString("updateapk_prompt_time", "");
			if (!StringUtils.isEmpty(newTime)) {
				Calendar now = Calendar.getInstance();
				now.setTime(sdf2.parse(dateStamp));
				Calendar promptTime = Calendar.getInstance();
				promptTime.setTime(sdf.parse(newTime));
				if (now.compareTo(promptTime) < 0) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public final void setAreaId(int year) {
		// Negative years are clamped, so -2 stores "0" and 5 stores "5".
		if (year < 0)
			year = 0;
		areaId = String.valueOf(year);
	}

	public final void preloadAd(int width, int height) {
		DebugLog.log(this.getClass(), "preload");
		// The preload runs only when the network is available; BookPreloadTask gets the width and
		// height and runs on threadPool.
		if (NetworkUtils.isNetworkAvailable(MyAppliction.this)) {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("type", "android");
			paramMap.put("width_px", String.valueOf(width));
			paramMap.put("height_px", String.valueOf(height));
			paramMap.put("need", "ad");
			getInstance().executeInThreadPool(new BookPreloadTask(MyAppliction.this, width, height));
		}
	}
}
