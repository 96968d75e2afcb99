/*
 * Supplies the share chooser rows: an icon and a label from each AppInfo. The row positions match
 * what ShareChooserListener reads from the same list.
 */
package com.evmeria.android.ilisten;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class ShareAppAdapter extends BaseAdapter {
	
	/**
	 * Elements are cast to AppInfo, so only AppInfo objects may be in this list.
	 */
	private final ArrayList apps;
	private final Activity activity;

	ShareAppAdapter(ArrayList apps, Activity activity) {
		this.apps = apps;
		this.activity = activity;
	}

	public final int getCount() {
		return apps.size();
	}

	public final Object getItem(int position) {
		return apps.get(position);
	}

	public final long getItemId(int position) {
		// Ids are simply the row positions.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		final AppInfo app = (AppInfo) apps.get(position);
		final LayoutInflater inflater = LayoutInflater.from(activity);
		// Each call inflates a fresh row and ignores convertView.
		final View view = inflater.inflate(R.layout.list_item_icon_text, null);
		
		((ImageView) view.findViewById(R.id.icon)).setImageDrawable(app.icon);
		((TextView) view.findViewById(R.id.text)).setText(app.label);
		
		return view;
	}
}
