package com.evmeria.android.common.util.regulard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Calendar;
import java.util.Random;

/**
 * 定时任务：每隔几天在规定的时段内触发一次
 */
public class RegulardManager {

	/**
	 * 在startHour到endHour之间随机选一个时刻，从下一个这样的时刻起每gapDays天触发operation
	 */
	public static void regularlyTask(Context context, PendingIntent operation, int startHour, int endHour, int gapDays) {
		if (gapDays < 1)
			gapDays = 1;
		Random random = new Random();
		Calendar calendar = Calendar.getInstance();
		// endHour must exceed startHour or nextInt throws. The hour falls in startHour to
		// endHour-1, e.g. 2 and 5 give 2, 3 or 4.
		calendar.set(Calendar.HOUR_OF_DAY, startHour + random.nextInt(endHour - startHour));
		calendar.set(Calendar.MINUTE, random.nextInt(60));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// A time already past today moves to tomorrow.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis())
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Drops any earlier alarm for the same operation first.
		alarmManager.cancel(operation);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), gapDays * AlarmManager.INTERVAL_DAY, operation);
	}
}
