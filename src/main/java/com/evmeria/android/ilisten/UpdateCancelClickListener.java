/*
 * Only finishes the update dialog, so nothing is downloaded and the app stays open.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.common.controls.UpdateDilaogActivity;

/**
 * 升级对话框的取消按钮：暂不升级，关闭对话框
 */
public final class UpdateCancelClickListener implements View.OnClickListener {

	final UpdateDilaogActivity activity;

	public UpdateCancelClickListener(UpdateDilaogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
