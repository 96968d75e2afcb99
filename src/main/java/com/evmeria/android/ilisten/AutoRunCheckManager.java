/*
 * Applies the stored auto-run settings to the alarm that starts RegulardCheckService. When the
 * global delete flag is "1", it creates a stopAll.ini marker in the common cache directory and
 * cancels the alarm. Otherwise it removes the marker and acts on the enable value: "1" schedules
 * the periodic task through RegulardManager, "-1" cancels it, and any other value leaves the alarm
 * as it is.
 */
package com.evmeria.android.ilisten;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.store.CommonStoreSpUtil;
import com.evmeria.android.common.util.regulard.AutoRunManager;
import com.evmeria.android.common.util.regulard.RegulardManager;
import com.evmeria.android.utils.regulard.RegulardCheckService;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

public final class AutoRunCheckManager extends AutoRunManager {
    @SuppressWarnings("unchecked")
    @Override
    public void check(Context context) {
        // 全局停止时写入stopAll.ini标记，否则删除该标记
        String deleteAll = CommonStoreSpUtil.getValue("autorun_global_delete_all", "0");
        // A missing setting reads as "0", so by default the marker is removed and the enable value
        // is checked.
        if ("1".equals(deleteAll)) {
            try {
                File stopSer = new File(Constant.CACHEDIR_COMMON + "stopAll.ini");
                stopSer.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            RegularCheckCanceller.cancelRegularCheck(context);
        } else {
            File stopSer = new File(Constant.CACHEDIR_COMMON + "stopAll.ini");
            stopSer.delete();

            String autorun_enable = getEnableValue();
            if ("1".equals(autorun_enable)) {
                int autorun_run_time_start = getTimeSatrt();
                int autorun_run_time_end = getTimeEnd();

                // The run window needs positive start and end hours with start before end: 9 to 18
                // passes, while 0 to 18 or 18 to 9 schedule nothing.
                if ((autorun_run_time_start < autorun_run_time_end) && (autorun_run_time_end > 0) && (autorun_run_time_start > 0)) {
                    int gapday = getInterval();

                    Intent intentAlarm = new Intent(context, RegulardCheckService.class);
                    // The component, request code 0 and flag match RegularCheckCanceller, so its
                    // cancel finds this same PendingIntent.
                    PendingIntent mAlarmSender = PendingIntent.getService(context, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

                    RegulardManager.regularlyTask(context, mAlarmSender, autorun_run_time_start, autorun_run_time_end, gapday);

                    CommonStoreSpUtil.init(context);
                    if (CommonStoreSpUtil.getValue("is_first_autorun", true) && (gapday > 1)) {// 首次自动运行且间隔大于1时，改为在次日的随机时刻触发
                        AlarmManager alm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // Cancels any alarm on this PendingIntent, including one the call above
                        // may have set, and replaces it with a single wake-up alarm.
                        alm.cancel(mAlarmSender);
                        Calendar calendar = Calendar.getInstance();
                        int dayofMonth = calendar.get(Calendar.DAY_OF_MONTH);
                        // Calendar is lenient by default, so adding one to the last day rolls
                        // over, for example 31 January to 1 February.
                        calendar.set(Calendar.DAY_OF_MONTH, dayofMonth + 1);

                        // The hour is drawn from start to end-1, so 9 to 18 gives 9..17. The
                        // minute is 0..59, and seconds keep the current clock value.
                        int nextHour = autorun_run_time_start + new Random().nextInt(autorun_run_time_end - autorun_run_time_start);
                        int nextMin = new Random().nextInt(60);
                        calendar.set(Calendar.HOUR_OF_DAY, nextHour);// 设置时
                        calendar.set(Calendar.MINUTE, nextMin);// 设置分
                        alm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mAlarmSender);
                    }
                }
            } else if ("-1".equals(autorun_enable)) {
                RegularCheckCanceller.cancelRegularCheck(context);
            }
        }
    }
}
