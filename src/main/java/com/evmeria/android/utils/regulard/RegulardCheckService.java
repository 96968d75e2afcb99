/*
 * Handles each start of the periodic check. It records that the first auto-run has happened and,
 * if statistics are enabled, launches the invisible analytics activity. It cancels future checks
 * when the manager says to stop everything, and then stops itself.
 */
package com.evmeria.android.utils.regulard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evmeria.android.common.store.CommonStoreSpUtil;
import com.evmeria.android.common.util.LogUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.AutoRunCheckManager;
import com.evmeria.android.ilisten.RegularCheckCanceller;

public class RegulardCheckService extends Service {

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(getClass().getName(), "onStart() " + startId);
        // The preferences store is initialized with the application before the flag write that
        // follows.
        CommonStoreSpUtil.init(MyAppliction.getInstance());
        CommonStoreSpUtil.setValue("is_first_autorun", false);
        AutoRunCheckManager checkManager = new AutoRunCheckManager();
        if (checkManager.isEnableStatistics()) {
            Intent startIntent = new Intent(this, AppAgentTmpActivity.class);
            // Required when starting an activity from a service, which has no task of its own.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startIntent);
        }
        if (checkManager.isStopAll()) {
            RegularCheckCanceller.cancelRegularCheck(getApplicationContext());
            stopSelf();
        } else {
            stopSelf();
        }
        // The system does not recreate the service after a kill unless a new start request
        // arrives.
        return Service.START_NOT_STICKY;
    }
}
