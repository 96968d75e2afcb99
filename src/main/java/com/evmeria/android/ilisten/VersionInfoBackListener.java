/*
 * Click listener that finishes the given VersionInfoActivity when its view is clicked.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.VersionInfoActivity;

public final class VersionInfoBackListener implements View.OnClickListener {
	final VersionInfoActivity activity;

	public VersionInfoBackListener(VersionInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}

}
