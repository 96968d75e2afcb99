package com.evmeria.android.ilisten;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Opens this app's store detail page in the app picked from the chooser.
 */
final class MarketChooserListener implements DialogInterface.OnClickListener {
	
	private final ArrayList apps;
	private final Activity activity;

	MarketChooserListener(ArrayList apps, Activity activity) {
		this.apps = apps;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evmeria.android.ibook"));
			// which is the clicked row index and selects the AppInfo at the same position as in
			// MarketAppAdapter. Any failure to start is caught and printed.
			String packageName = ((AppInfo) apps.get(which)).packageName;
			i.setPackage(packageName);
			activity.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
