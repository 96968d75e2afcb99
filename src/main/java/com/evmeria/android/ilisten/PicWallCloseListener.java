/*
 * Closes the picture wall screen by finishing its activity when the attached view is clicked.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.PicWallActivity;

public final class PicWallCloseListener implements View.OnClickListener {
	final PicWallActivity activity;

	public PicWallCloseListener(PicWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
