/*
 * Checks the reminder path end to end: it stores a pending alarm time under app_setting, confirms
 * the manifest resolves the alarm action to AlarmReceiver, calls the receiver directly, then
 * inspects the posted notification and the cleared preference.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/** The "come back" reminder: the alarm that exit() sets fires AlarmReceiver, which posts a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	/**
	 * Both the manifest lookup and the delivered intent use this exact action, so if it changes on
	 * the app side, both checks fail.
	 */
	private static final String ACTION = "com.evmeria.android.ibook.alarm.20121026";

	@Test
	public void alarmPostsANotificationThatOpensTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		// A non-zero value lets the last assertion show that the receiver resets the stored alarm
		// time to 0, and commit() writes it before the receiver runs.
		app.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putLong("app_alarm", 12345L).commit();
		// exit() sets the alarm with a plain action intent: the manifest must route it to the receiver
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(new Intent(ACTION), 0);
		assertEquals(AlarmReceiver.class.getName(), receivers.get(0).activityInfo.name);

		new AlarmReceiver().onReceive(app, new Intent(ACTION));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up with R.string.app_name as its id, so the receiver must
		// post it under that id.
		Notification notification = shadowOf(nm).getNotification(R.string.app_name);
		assertEquals("小书虫", notification.tickerText);
		assertEquals("小书虫", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("！"));
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// getSavedIntent recovers the Intent wrapped in the PendingIntent, so the tap target is
		// checked without launching anything.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(0L, app.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getLong("app_alarm", -1));
	}
}
