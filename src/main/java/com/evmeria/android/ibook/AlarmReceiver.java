/*
 * Turns one specific alarm broadcast into a notification that opens WelcomeActivity when tapped,
 * showing one of three messages at random.
 */
package com.evmeria.android.ibook;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmeria.android.core.MyAppliction;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.evmeria.android.ibook.alarm.20121026".equals(intent.getAction())) {
			Notification notification = new Notification(R.drawable.notification_icon, "小书虫", System.currentTimeMillis());
			// Auto-cancel removes the notification once it is tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			PendingIntent contentIntent = PendingIntent.getActivity(MyAppliction.getContext(), 0, new Intent(context, WelcomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			// nextInt(3) yields 0 to 2, one index per message.
			String bodyText = new String[] {
				"今晚看啥书呢？来小书虫看看其他孩子在看什么书吧！",
				"来用用小书虫吧，从小养成阅读习惯将会受益终生哟！",
				"孩子成绩有提高，买几本好书奖励他吧！"
			}[new Random().nextInt(3)];
			notification.setLatestEventInfo(context, "小书虫", bodyText, contentIntent);
			// The app_alarm value in app_setting is reset to 0 when this alarm fires.
			context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putLong("app_alarm", 0L).commit();
			NotificationManager nm = (NotificationManager) MyAppliction.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed id, R.string.app_name, makes a later alarm replace this notification instead
			// of adding another.
			nm.notify(R.string.app_name, notification);
		}
	}
}
