/*
 * Static helpers that look up launchable apps through the PackageManager and share a book's text
 * through them. getInstalledAppInfo builds one AppInfo from a package's launcher entry. shareBook
 * gathers candidate packages from three sources: the caller's list, installed mail clients and
 * installed SMS clients. It keeps only packages that resolve to a launcher entry. With one target
 * it sends the share directly; with more it shows a chooser dialog whose click handler,
 * ShareChooserListener, builds the intent.
 */
package com.evmeria.android.ilisten;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.core.MyAppliction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppHelper {
	
	/**
	 * Returns null when the package has no MAIN/LAUNCHER activity; otherwise the first matching
	 * activity supplies the label, class, package, icon and launch component.
	 */
	public static final AppInfo getInstalledAppInfo(final String packageName) {
		
		final Context ctx = MyAppliction.getContext();
		final PackageManager pm = ctx.getPackageManager();
		
		final Intent i = new Intent();
		i.setPackage(packageName);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setAction(Intent.ACTION_MAIN);
		
		// The intent is limited to packageName, so only that package's launcher activities match,
		// and flags 0 applies no extra filtering.
		final List<ResolveInfo> apps = pm.queryIntentActivities(i, 0);
		if (apps == null || apps.size() <= 0) {
			return null;
		}
		
		final AppInfo application = new AppInfo();
		
		// If a package has several launcher activities, only the first one the PackageManager
		// returns is used.
		final ResolveInfo ri = apps.get(0);
		application.label = ri.loadLabel(pm); // 设置程序名称
		application.className = ri.activityInfo.name; // 设置启动类名
		application.packageName = ri.activityInfo.packageName; // 设置程序包名
		
		// priority is reused to hold versionCode and category to hold versionName. An unknown
		// package leaves both at their defaults but still returns the AppInfo.
		try {
			int versionCode = pm.getPackageInfo(packageName, 0).versionCode;
			application.priority = versionCode;            // 程序的版本号码
			String versionName = pm.getPackageInfo(packageName, 0).versionName;
			application.category = versionName;         // 程序的版本名称
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The launch component pairs the application's package with the resolved activity class,
		// so the stored launcher intent opens that exact activity.
		application.initLauncherIntent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
		application.icon = ri.activityInfo.loadIcon(pm); // 设置图标显示

		return application;
	}
	
	/**
	 * The "suggest to a friend" entry: the same sharing as shareBook, to the given packages.
	 */
	public static void openSuggestion(Activity activity, BaseBean book, final String... extraPackages) {
		shareBook(activity, book, extraPackages);
	}
	
	/**
	 * Candidate order is extraPackages first, then mail clients, then SMS clients, with duplicates
	 * skipped. For example, extras {a, b}, mail client b and SMS client c give [a, b, c]. Null
	 * extraPackages is allowed.
	 */
	public static void shareBook(Activity activity, BaseBean book, final String... extraPackages) {
		
		final ArrayList<String> haveShares = new ArrayList<String>();
		if (extraPackages != null) {
			haveShares.addAll(Arrays.asList(extraPackages));
		}
		
		{ // mail clients
			// The mailto address only makes the query match apps that handle mail; it is never
			// sent anywhere.
			final Intent queryIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:test@mail.example"));
			final ArrayList<AppInfo> specialApps = AppLookup.queryAppsByIntent(queryIntent);
			for (final AppInfo special : specialApps) {
				if (!haveShares.contains(special.packageName)) {
					haveShares.add(special.packageName);
				}
			}
		}
		
		{ // SMS clients
			// As with mail, the smsto number only serves to find SMS-capable apps.
			final Uri uri = Uri.parse("smsto://00000000000");
			final Intent queryIntent = new Intent(Intent.ACTION_SENDTO, uri);
			final ArrayList<AppInfo> specialApps = AppLookup.queryAppsByIntent(queryIntent);
			for (final AppInfo special : specialApps) {
				if (!haveShares.contains(special.packageName)) {
					haveShares.add(special.packageName);
				}
			}
		}
		
		final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		for (final String packageName : haveShares) {
			// Packages without a launcher entry come back null and are dropped, so uninstalled
			// extras never reach the chooser.
			final AppInfo app = AppLookup.getLauncherInfo(packageName);
			if (app != null) {
				apps.add(app);
			}
		}
		
		// With no usable target the method returns silently and shows nothing.
		if (apps.isEmpty()) {
			return;
		}
		
		// A single target skips the chooser; the text depends on whether a book is given, and the
		// subject is the app name. Any failure to start the activity is caught and printed.
		if (apps.size() == 1) {
			try {
				final String share = book != null ? ("我在#小书虫#发现一本不错的书《" + book.getStr("book_name_label") + "》，更多优秀的亲子读物，推荐下载 @示例工作室 出品的手机软件《小书虫》：http://www.publisher.example/product.html#bookworm") : "向您推荐#小书虫#，一款家长孩子共用的儿童读物推荐分享应用。立即下载：http://www.publisher.example/product.html#bookworm";
				final Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.setPackage(apps.get(0).packageName);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, MyAppliction.getResString(R.string.app_name));
				shareIntent.putExtra(Intent.EXTRA_TEXT, share);

				activity.startActivity(shareIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return;
		}
		
		final ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (final AppInfo app : apps) {
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("icon", app.icon);
			map.put("label", app.label);
			list.add(map);
		}
		
		// With two or more targets, the adapter and the listener both index the same apps list, so
		// a clicked row position maps to the matching AppInfo.
		final ShareAppAdapter adapter = new ShareAppAdapter(apps, activity);
		
		new AlertDialog.Builder(activity)
			.setTitle(MyAppliction.getResString(R.string.app_name))
			.setAdapter(adapter, new ShareChooserListener(book, apps, activity))
			.setCancelable(true)
			.show();
	}
}
