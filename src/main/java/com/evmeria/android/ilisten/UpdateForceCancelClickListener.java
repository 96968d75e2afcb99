/*
 * Finishes the dialog and then calls MyAppliction.exit, so refusing a forced update closes the
 * whole app rather than just the dialog.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.common.controls.UpdateDilaogActivity;
import com.evmeria.android.core.MyAppliction;

/**
 * 强制升级时放弃升级：不能继续使用，退出应用
 */
public final class UpdateForceCancelClickListener implements View.OnClickListener {

	final UpdateDilaogActivity activity;

	public UpdateForceCancelClickListener(UpdateDilaogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		MyAppliction.getInstance().exit();
	}
}
