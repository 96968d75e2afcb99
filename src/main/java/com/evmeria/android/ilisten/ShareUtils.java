/*
 * Entry points for sharing the app and for rating it in an app store. share delegates to AppHelper
 * with the social target list from resources. openMarketComment shows a chooser of apps that can
 * open this app's store page, or opens a web comment page in the browser when none can.
 */
package com.evmeria.android.ilisten;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ShareUtils {
	
	/**
	 * Shares the app itself: no book, so the general recommendation text goes to the same
	 * targets as a book share.
	 */
	public static void share(Activity activity) {
		AppHelper.shareBook(activity, null, activity.getResources().getStringArray(R.array.social_share_items));
	}
	
	public static void openMarketComment(Activity activity) {
		// This intent serves only to find store apps; MarketChooserListener builds its own intent
		// for the click.
		final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evmeria.android.ibook"));
		final ArrayList<AppInfo> apps = AppLookup.queryAppsByIntent(i);
		
		// A null or empty result skips the chooser and falls through to the web page.
		if (apps != null && apps.size() > 0) {
			
			final ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (final AppInfo app : apps) {
				final Map<String, Object> map = new HashMap<String, Object>();
				map.put("icon", app.icon);
				map.put("label", app.label);
				list.add(map);
			}
			
			final MarketAppAdapter adapter = new MarketAppAdapter(apps, activity);
			
			// Inside a child activity the dialog is built on the parent, but the click listener
			// still starts activities from the activity passed in.
			Activity dialogContext = activity.getParent() != null ? activity
					.getParent() : activity;
			new AlertDialog.Builder(dialogContext)
			.setTitle("选择打开的方式")
			.setAdapter(adapter, new MarketChooserListener(apps, activity))
			.setCancelable(true)
			.show();
		} else {
			// Fallback used when no installed app handles the store link.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://soft.3g.cn/CommentList.php?waped=9&cooid=0&isbibei=&sysid=&Typelist=9&ftype=&tid=21394297265508096&title=%e5%b0%8f%e4%b9%a6%e8%99%ab-%e4%ba%b2%e5%ad%90%e9%98%85%e8%af%bb%e8%82%b2%e5%84%bf%e8%af%bb%e7%89%a9&bk=http%3a%2f%2fsoft.3g.cn%2fxuan%2fxuanInfo.php%3fwaped%3d9%26cooid%3d0%26Typelist%3d9%26id%3d47823")));
		}
	}
}
