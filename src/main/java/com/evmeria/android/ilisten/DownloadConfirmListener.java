/*
 * Confirm-button handler for the download dialog, which first closes the dialog. When external
 * storage is mounted, it starts UpdateApkService with the product name, the download address and a
 * target path under the storage's download folder. Otherwise it shows a toast and finishes the
 * activity.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.evmeria.android.utils.UpdateApkService;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	private final String downloadUrl;
	private final String title;
  final AppListItemClickListener owner;

  DownloadConfirmListener(AppListItemClickListener owner, String downloadUrl, String title) {
    this.owner = owner;
    this.downloadUrl = downloadUrl;
    this.title = title;
  }
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    if (!CacheUtils.isExternalStorageMounted()) {
    	Toast.makeText(owner.activity, "请先装载存储卡", Toast.LENGTH_SHORT).show();
    	owner.activity.finish();
    }else {
    	// The file name is everything after the last slash, so a/b/app.apk gives app.apk; an
    	// address with no slash is kept whole.
    	String downloadfileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());//获得文件名字
    	Intent downloadApkService = new Intent(owner.activity, UpdateApkService.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url_apk", downloadUrl);
        String path = Environment.getExternalStorageDirectory().getPath();
        bundle.putString("filepath", path+"/download/"+downloadfileName);
        downloadApkService.putExtras(bundle);
        owner.activity.startService(downloadApkService);
    }
  }
}
