/*
 * Delegates to a new UpdateNowClickListener for the same activity, so confirming starts the
 * download service and closes the dialog exactly like update now.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.common.controls.UpdateDilaogActivity;

/**
 * 升级对话框的确定按钮：后台下载新版本安装包，关闭对话框
 */
public final class UpdateConfirmClickListener implements View.OnClickListener {

	final UpdateDilaogActivity activity;

	public UpdateConfirmClickListener(UpdateDilaogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new UpdateNowClickListener(activity).onClick(v);
	}
}
