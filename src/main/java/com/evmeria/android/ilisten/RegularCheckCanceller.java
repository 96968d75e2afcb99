/*
 * Cancels the alarm that starts RegulardCheckService.
 */
package com.evmeria.android.ilisten;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evmeria.android.utils.regulard.RegulardCheckService;

public final class RegularCheckCanceller {
    public static void cancelRegularCheck(Context context) {
        // 取消定时检查的闹钟
        Intent intentAlarm = new Intent( context, RegulardCheckService.class); 
        // AlarmManager.cancel only finds an alarm whose PendingIntent matches, so the component
        // and request code 0 must be the same as the ones AutoRunCheckManager schedules with.
        PendingIntent mAlarmSender = PendingIntent.getService(context, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alm.cancel(mAlarmSender);
    }
}
