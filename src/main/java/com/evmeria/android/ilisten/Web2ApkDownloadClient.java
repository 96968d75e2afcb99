/*
 * Web view client that shows a loading dialog while a page loads. A URL ending in .apk starts
 * UpdateApkService with the page title, the URL and a path in the external download folder, then
 * the activity finishes. Every other URL loads in the same web view.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evmeria.android.ibook.Web2Activity;
import com.evmeria.android.utils.UpdateApkService;

public final class Web2ApkDownloadClient extends WebViewClient {
	final Web2Activity activity;

	public Web2ApkDownloadClient(Web2Activity activity) {
		this.activity = activity;
	}

	public final void onPageFinished(WebView view, String url) {
		activity.dismissProgressDialog();
		super.onPageFinished(view, url);
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showLoadingDialog("加载中,请稍后...");
		super.onPageStarted(view, url, favicon);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.endsWith(".apk")) {
			try {
				if (!CacheUtils.isExternalStorageMounted()) {
					Toast.makeText(activity, "请先装载存储卡",
							Toast.LENGTH_SHORT).show();
					activity.finish();
					// Without mounted storage, no service starts, the activity closes and the link
					// counts as handled.
					return true;
				}
				// 从路径中获取
				String filename = url.substring(url.lastIndexOf("/") + 1,
						url.length());
				// 启动服务
				Intent intent = new Intent(activity, UpdateApkService.class);
				// 传递信息
				Bundle extras = new Bundle();
				extras.putString("title", Web2Activity.getPageTitle(activity));
				extras.putString("url_apk", url);
				// The file keeps the URL's last path segment; for example, a URL ending in
				// /files/app.apk is saved as download/app.apk under external storage.
				extras.putString(
						"filepath",
						Environment.getExternalStorageDirectory().getPath()
								+ "/download/" + filename);
				intent.putExtras(extras);
				activity.startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached both after the service starts and after an exception, so an .apk link always
			// closes the activity.
			activity.finish();
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
