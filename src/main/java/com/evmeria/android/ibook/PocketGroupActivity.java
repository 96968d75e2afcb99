/*
 * Hosts the pocket tab as a container: onCreate sets the inherited container and local activity
 * manager, then starts PocketActivity as the first child. Back key-up events go to the top child,
 * which for PocketActivity switches tabs; back key-down is consumed, and other keys use default
 * dispatch.
 */
package com.evmeria.android.ibook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

public class PocketGroupActivity extends BaseGroupActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pocket_group);
		container = (LinearLayout) findViewById(R.id.pocket_group_container);
		activityManager = getLocalActivityManager();
		Intent i = new Intent();
		// Brings an existing PocketActivity instance forward instead of starting another one.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.setClass(this, PocketActivity.class);
		startChildActivity(i, PocketActivity.class.getName());
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				Activity topActivity = getTopActivity();
				if (topActivity != null) {
					topActivity.dispatchKeyEvent(event);
				}
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

}
