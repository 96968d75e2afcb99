/*
 * Starts UpdateApkService with the dialog's url and title as the url_apk and title extras, then
 * closes the dialog; the download runs in the service, not in this activity.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmeria.android.common.controls.UpdateDilaogActivity;
import com.evmeria.android.utils.UpdateApkService;

/**
 * 升级对话框的确定按钮：后台下载新版本安装包，关闭对话框
 */
public final class UpdateNowClickListener implements View.OnClickListener {

	final UpdateDilaogActivity activity;

	public UpdateNowClickListener(UpdateDilaogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, UpdateApkService.class);
		Bundle bundle = new Bundle();
		bundle.putString("url_apk", activity.url);
		bundle.putString("title", activity.title);
		intent.putExtras(bundle);
		activity.startService(intent);
		// Finishing right away is fine because a started service runs independently of the
		// activity that started it.
		activity.finish();
	}
}
