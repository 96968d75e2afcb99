/*
 * Starts an APK download from extras in the start intent: URL, title, target path and icon id. The
 * URL is normalized and validated, and defaults fill in the path and title. The download itself
 * runs on an ApkDownloadThread, which receives this service and the start id. The static accessors
 * give that thread the notification manager, set in onCreate, and the progress format.
 */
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
    /**
     * Pattern #0 prints whole numbers with no fraction, so 42.7 becomes 43.
     */
    private DecimalFormat progressFormat = new DecimalFormat("#0");

    private NotificationManager notificationManager = null;

    public IBinder onBind(Intent intent) {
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
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            stopSelf(startId);
            return;
        }

        String apkUrl = extras.getString("url_apk");
        String title = extras.getString("title");
        String filepath = extras.getString("filepath");

        // Matches URLs carrying pkg, ver and caller parameters, in that order, after some prefix.
        String caller_pattern = ".+?pkg=.+&ver=.+&caller=.+";
        Matcher matcher = Pattern.compile(caller_pattern).matcher(apkUrl);

        if (matcher.matches()) {
            apkUrl = apkUrl.substring(0, apkUrl.indexOf("?"));
            filepath = Environment.getExternalStorageDirectory().getPath() + "/download/" + (apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length()));
        }


        // -1 when the extra is absent.
        int iconid = extras.getInt("icon_id", -1);
        filepath = StringUtils.isEmpty(filepath) ? DEFAULT_APK_PATH : filepath;

        // Only URLs ending in .apk are accepted; anything else ends this start id without a
        // download.
        if(StringUtils.isEmpty(apkUrl) || !apkUrl.endsWith(".apk")){
            stopSelf(startId);
        }
        else if (!URLUtil.isValidUrl(apkUrl)) {
            stopSelf(startId);
        } else {
            try {
                if (StringUtils.isEmpty(title)) {
                    // A missing title defaults to the file name taken from the URL.
                    title = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
                title = "下载中...";
            }

            // The download runs on its own thread, so onStart returns right away.
            new ApkDownloadThread(this, apkUrl, filepath, title, startId, iconid).start();
        }
    }


    public static NotificationManager getNotificationManager(UpdateApkService service) {
        return service.notificationManager;
    }

    public static DecimalFormat getPercentFormat(UpdateApkService service) {
        return service.progressFormat;
    }

    /**
     * Resolved once, at class load, from the external storage root.
     */
    public static final String DEFAULT_APK_PATH = Environment.getExternalStorageDirectory().getPath() + "/download/ibook_final_aps-android.apk";
}
