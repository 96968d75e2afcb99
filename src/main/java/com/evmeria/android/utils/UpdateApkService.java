package com.evmeria.android.utils;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.URLUtil;

import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ilisten.ApkDownloadThread;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateApkService extends Service {
    private DecimalFormat progressFormat = new DecimalFormat("#0");

    private NotificationManager notificationManager = null;

    public IBinder onBind(Intent paramIntent) {
        return null;
    }



    public void onCreate() {
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The system restarts a killed service with a null intent.
        Bundle localBundle = intent == null ? null : intent.getExtras();
        if (localBundle == null) {
            stopSelf(startId);
            return;
        }

        String local_url_apk = localBundle.getString("url_apk");
        String title = localBundle.getString("title");
        String filepath = localBundle.getString("filepath");

        String caller_pattern = ".+?pkg=.+&ver=.+&caller=.+";
        Matcher localMatcher = Pattern.compile(caller_pattern).matcher(local_url_apk);

        if (localMatcher.matches()) {
            local_url_apk = local_url_apk.substring(0, local_url_apk.indexOf("?"));
            filepath = Environment.getExternalStorageDirectory().getPath() + "/download/" + (local_url_apk.substring(local_url_apk.lastIndexOf("/") + 1, local_url_apk.length()));
        }


        int iconid = localBundle.getInt("icon_id", -1);
        filepath = StringUtils.isEmpty(filepath) ? DEFAULT_APK_PATH : filepath;

        if(StringUtils.isEmpty(local_url_apk) || !local_url_apk.endsWith(".apk")){
            stopSelf(startId);
        }
        else if (!URLUtil.isValidUrl(local_url_apk)) {
            stopSelf(startId);
        } else {
            try {
                if (StringUtils.isEmpty(title)) {
                    title = local_url_apk.substring(local_url_apk.lastIndexOf("/") + 1, local_url_apk.length());
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                title = "下载中...";
            }

            new ApkDownloadThread(this, local_url_apk, filepath, title, startId, iconid).start();
        }
    }


    public static NotificationManager getNotificationManager(UpdateApkService paramUpdateApkService) {
        return paramUpdateApkService.notificationManager;
    }

    public static DecimalFormat getPercentFormat(UpdateApkService paramUpdateApkService) {
        return paramUpdateApkService.progressFormat;
    }

    public static final String DEFAULT_APK_PATH = Environment.getExternalStorageDirectory().getPath() + "/download/ibook_final_aps-android.apk";
}
