/*
 * Sets the picture wall's current view from the load result: it is shown when no drawable arrived
 * and hidden once one did.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evmeria.android.ibook.PicWallActivity;

public final class PicWallDrawableCallback implements PicWallListener {
	final PicWallActivity activity;

	public PicWallDrawableCallback(PicWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawableLoaded(Drawable drawable) {
		// Null leaves the current view visible. Any drawable hides it with GONE, so it also takes
		// no layout space.
		if (drawable == null) {
			PicWallActivity.getCurrentView(activity).setVisibility(View.VISIBLE);
		} else {
			PicWallActivity.getCurrentView(activity).setVisibility(View.GONE);
		}
	}
}
