/*
 * Acts on a tapped push notification whose payload is a semicolon-separated list of key=value
 * pairs, choosing by the target key. Local targets open MainActivity in a new task with the whole
 * map attached, browser opens the url value with ACTION_VIEW, and download starts UpdateApkService
 * to save the file under the download folder on external storage. A null or blank payload, a
 * payload without any key=value pair, or a target matching none of the branches starts nothing.
 */
package com.evmeria.android.ilisten;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.evmeria.android.common.push.PushManager.PushReciverInterface;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.MainActivity;
import com.evmeria.android.utils.UpdateApkService;

import java.util.HashMap;

public final class PushNotifyReceiver implements PushReciverInterface {
	@Override
	public final void onMessageReceive(final Context context, String msgJson) {
	}

	@Override
	public final void onNotifyClickReceive(Context context, String msgJson) {
		Log.e("PushReciver", "PushReciver:" + msgJson);
		if (msgJson == null) {
			return;
		}
		if ("".equals(msgJson.trim())) {
			return;
		}
		HashMap<String, String> params = parseParams(msgJson.trim());
		// parseParams never returns null, so this catches payloads that held no key=value pair.
		if (params == null || params.size() == 0) {
			return;
		}
		String target = params.get("target");
		if ("local_webview".equals(target)
				|| "local_list_cate".equals(target)
				|| "local_detail".equals(target)
				|| "local_list_tag".equals(target)) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(context.getPackageName(),
					MainActivity.class.getName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			// The whole parsed map travels under the key pramas_push, which works because HashMap
			// is Serializable.
			bundle.putSerializable("pramas_push", params);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if ("browser".equals(target)) {
			String url = params.get("url");
			// Without a url key, nothing is opened.
			if (url == null) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if ("download".equals(target)) {
			String url = params.get("url");
			String url_apk_title = params.get("title");
			try {
				if (!CacheUtils.isExternalStorageMounted()) {
					MyAppliction.showToast("请先装载存储卡");
				} else {
					// The file name is everything after the url's last slash, so a url ending in
					// a/b/app.apk is saved as download/app.apk; a missing url key throws here and
					// is only logged by the catch.
					final String filepath = Environment
							.getExternalStorageDirectory().getPath()
							+ "/download/"
							+ url.substring(url.lastIndexOf("/") + 1,
									url.length());
					Intent intent = new Intent(context, UpdateApkService.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", url_apk_title);
					bundle.putString("url_apk", url);
					bundle.putString("filepath", filepath);
					intent.putExtras(bundle);
					context.startService(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("go_page".equals(target)) {
		} else if ("command".equals(target)) {
			if ("report_log".equals(params.get("tag"))) {
			} else if ("clean_cache".equals(params.get("tag"))) {
			}
		}
	}

	/**
	 * Splits on semicolons, then each piece at its first equals sign only, so
	 * target=browser;url=x=1 gives target to browser and url to x=1; pieces without an equals sign
	 * are skipped and a repeated key keeps its last value.
	 */
	public static HashMap<String, String> parseParams(String paramsStr) {
		HashMap<String, String> params = new HashMap<String, String>();
		String[] temps = paramsStr.split(";");
		for (String s : temps) {
			String[] sTemp = s.split("=", 2);
			if (sTemp == null || sTemp.length != 2) {
				continue;
			}
			params.put(sTemp[0], sTemp[1]);
		}
		return params;
	}

}
