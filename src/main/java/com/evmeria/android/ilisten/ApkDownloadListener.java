/*
 * Starts a background APK download when a dialog button is pressed. It takes the filename from the
 * end of the URL, then sends the title, the URL and a target path in the external storage
 * "download" folder to UpdateApkService as intent extras.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.evmeria.android.utils.UpdateApkService;

final class ApkDownloadListener implements DialogInterface.OnClickListener {
	final ADViewClickListener outer;
	private final String title;
	private final String url;

	ApkDownloadListener(ADViewClickListener helper, String url, String title) {
		this.outer = helper;
		this.url = url;
		this.title = title;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		String filename = this.url.substring(this.url.lastIndexOf("/") + 1,
				this.url.length());
		Intent updateIntent = new Intent(this.outer.adView.getContext(),
				UpdateApkService.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", this.title);
		bundle.putString("url_apk", this.url);
		bundle.putString("filepath", Environment.getExternalStorageDirectory()
				.getPath() + "/download/" + filename);
		updateIntent.putExtras(bundle);
		this.outer.adView.getContext().startService(updateIntent);
	}
}
