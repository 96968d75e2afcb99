/*
 * Hosts child activities inside one container view and keeps them in a stack with the newest at
 * the head. Starting a child swaps in its window; popping drops the head and shows the next one
 * again. container and activityManager are not assigned here and must be set before either method
 * runs.
 */
package com.evmeria.android.ibook;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.LinkedList;

public class BaseGroupActivity extends ActivityGroup{

	protected LinearLayout container;
	protected LocalActivityManager activityManager;
	
	protected LinkedList<Activity> activityStack = new LinkedList<Activity>();
	
	public final Activity getTopActivity() {
		if(!activityStack.isEmpty()){
			return activityStack.getFirst();
		}
		return null;
	}
	
	public final void startChildActivity(Intent intent, String name) {
		container.removeAllViews();
		Window subActivity = activityManager.startActivity(name, intent);
		container.addView(subActivity.getDecorView());
		container.requestFocus();
		
		// 压栈
		Activity activity = activityManager.getActivity(name);
		// Removing before addFirst keeps each activity in the stack only once.
		activityStack.remove(activity);
		activityStack.addFirst(activity);
	}

	public final void popActivity(){
		// 出栈
		if(!activityStack.isEmpty()){
			activityStack.removeFirst();
		}
		// Expects a remaining entry after the pop; with an empty stack topActivity is null and the
		// call below fails.
		Activity topActivity = getTopActivity();
		container.removeAllViews();
		// The child is restarted under its class name as the id, with its original intent.
		Window subActivity = activityManager.startActivity(topActivity.getClass().getName(), topActivity.getIntent());
		container.addView(subActivity.getDecorView());
		container.requestFocus();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
