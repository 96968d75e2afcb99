/*
 * On confirm, logs the choice and starts UpdateApkService to fetch the file at url into the
 * download folder of external storage, passing title, url_apk and filepath as extras. Without
 * mounted storage it shows a toast and finishes the activity instead.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.BaseActivity;
import com.evmeria.android.utils.UpdateApkService;

/**
 * 下载更新
 *
 */
public final class PushDownloadConfirmListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	private final String title;
	private final String url;

	public PushDownloadConfirmListener(final BaseActivity activity, final String url, final String title) {
		this.activity = activity;
		this.url = url;
		this.title = title;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		AppAgent.onEvent(activity, "push_download", "confirm");
		try {
			if (CacheUtils.isExternalStorageMounted()) {
				// The name is what follows the last slash, so a/b/app.apk gives app.apk; with no
				// slash, lastIndexOf is -1 and the whole url is used.
				final String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
				final Intent i = new Intent(activity, UpdateApkService.class);
				final Bundle b = new Bundle();
				b.putString("title", title);
				b.putString("url_apk", url);
				b.putString("filepath", Environment.getExternalStorageDirectory().getPath() + "/download/" + filename);
				i.putExtras(b);
				activity.startService(i);
			} else {
				Toast.makeText(activity, "请先装载存储卡", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
