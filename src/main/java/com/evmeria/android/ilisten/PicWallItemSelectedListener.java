/*
 * When the gallery selection changes, updates the picture counter text. It also resets the scale,
 * the zooming flag and both stored distances, so the next picture starts from a fresh state.
 */
package com.evmeria.android.ilisten;

import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.ibook.PicWallActivity;

public final class PicWallItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final PicWallActivity activity;

	public PicWallItemSelectedListener(PicWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position is zero-based, so selecting the first of 12 pictures shows 1/12.
		PicWallActivity.getCounterText(activity).setText("插图（" + (position + 1) + "/" + PicWallActivity.getPicUrls(activity).length + "）");
		PicWallActivity.resetScale(activity);
		PicWallActivity.stopZooming(activity);
		PicWallActivity.resetLastDistance(activity);
		PicWallActivity.resetCurrentDistance(activity);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
