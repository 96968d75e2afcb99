// Stand-in for the Umeng push SDK's notification click handler
// (com.umeng.message.UmengNotificationClickHandler): the app overrides dealWithCustomAction, which the
// SDK calls when a notification with a custom action is tapped.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
