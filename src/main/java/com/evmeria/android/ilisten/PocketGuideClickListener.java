/*
 * Hides the tapped guide view and stores a boolean flag in the app's private config preferences.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.view.View;

import com.evmeria.android.ibook.PocketActivity;

public final class PocketGuideClickListener implements View.OnClickListener {
	final PocketActivity activity;

	public PocketGuideClickListener(PocketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		// commit writes the flag synchronously and returns only after the write has finished.
		activity.getSharedPreferences(activity.getString(R.string.config), Context.MODE_PRIVATE).edit()
				.putBoolean("guide_pocket_downloadhis_login", true).commit();
	}
}
