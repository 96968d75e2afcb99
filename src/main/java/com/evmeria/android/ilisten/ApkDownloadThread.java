/*
 * Downloads an APK over HTTP into a file on a background thread, shows its progress in an ongoing
 * notification, and opens the system installer when the download finishes. The constructor posts
 * the first notification under its own id. run() writes the response body to the file and sends
 * progress messages (what 1, with total and downloaded byte counts) to a DownloadNotifyHandler,
 * which redraws that notification. Each failure that run() catches, and the normal end, clears
 * queued progress and sends what -1. That message makes the handler cancel the notification and
 * stop the owning service for this startId.
 */
package com.evmeria.android.ilisten;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.evmeria.android.utils.UpdateApkService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Random;

public final class ApkDownloadThread extends Thread {

    final String                              downloadUrl;
    private String                            savePath;
    /**
     * Holds the response Content-Length, which is -1 when the server sends no length.
     */
    private int                               totalSize         = 0;
    private int                               downloadedSize    = 0;
    int                                       notificationId    = 10000;
    Notification                              notification      = null;
    int startId;
    final UpdateApkService service;

    /**
     * The handler field is initialised as part of construction, so the Handler binds to the Looper
     * of the thread that builds this object and applies notification updates there, not on the
     * download thread.
     */
    public ApkDownloadThread(UpdateApkService service, String downloadUrl, String savePath, String title, int startId, int icon) {
        this.service = service;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.startId = startId;
        // Adds a random 0–999, the current millisecond (0–999) and startId to a base of 10000, so
        // two downloads are unlikely to share an id; for example, random 250, millisecond 400 and
        // startId 3 give 10653.
        notificationId = new Random().nextInt(1000) + 10000 + Calendar.getInstance().get(Calendar.MILLISECOND) + startId;
        // 初始化通知
        notification = new Notification();
        notification.icon = icon == -1 ? R.drawable.ic_launcher : icon;
        notification.contentView = new RemoteViews(service.getPackageName(), R.layout.download_notify);
        // An ongoing notification can't be swiped away; it goes away only through the cancel in
        // DownloadNotifyHandler.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // The broadcast action is the package name followed by the current time in milliseconds,
        // so each download builds a different intent.
        notification.contentIntent = PendingIntent.getBroadcast(service, 0, new Intent(service.getPackageName() + (System.currentTimeMillis()+"")), PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentView.setTextViewText(R.id.notificationTitle, title);
        notification.contentView.setImageViewResource(R.id.notificationIcon, icon != -1 ? icon : R.drawable.ic_launcher);

        // 将下载任务添加到任务栏中
        UpdateApkService.getNotificationManager(service).notify(notificationId, notification);
    }

    // 更新通知栏中的下载进度，1为进度，-1为结束
    Handler handler = new DownloadNotifyHandler(this);

    @Override
    public void run() {
        File file = new File(savePath);

        // The parent directory is the text before the last '/', created along with any missing
        // ancestors.
        File mDir = new File(savePath.substring(0, savePath.lastIndexOf("/")));
        if (!mDir.exists()) {
            mDir.mkdirs();
        }

        // Any earlier file is deleted so the download starts from an empty file and no bytes of an
        // older, longer file remain after the new data.
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e1) {
            // Drop queued progress updates first, so a late update can't redraw the notification
            // after the -1 removes it.
            handler.removeMessages(1);
            handler.sendEmptyMessage(-1);
            return;
        }

        RandomAccessFile raf = null;
        try {
            // "rwd" mode writes file content through to storage on each write call.
            raf = new RandomAccessFile(file, "rwd");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            handler.removeMessages(1);
            handler.sendEmptyMessage(-1);
            return;
        }

        InputStream is = null;
        HttpURLConnection connection = null;
        boolean downloadFailed = false;
        try {
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            is = connection.getInputStream();

            // getContentLength returns -1 for a chunked or unsized reply, which the completion
            // check below allows for.
            totalSize = connection.getContentLength();
            byte[] buffer = new byte[4 * 1024];
            int len;
            int mNotifyIndex = 0;
            while ((len = is.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
                downloadedSize = downloadedSize + len;
                // Throttles updates. The counter is checked before it is incremented, so the first
                // message goes out on the 14th read and then one on every 13th read. With reads of
                // at most 4 KB, that is roughly one update per 52 KB.
                if (mNotifyIndex > 12) {
                    // arg1 and arg2 become the progress bar's maximum and current value in the
                    // handler.
                    Message msg = handler.obtainMessage(1, this.totalSize, this.downloadedSize);
                    handler.sendMessage(msg);
                    mNotifyIndex = 0;
                }

                mNotifyIndex++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.removeMessages(1);
            handler.sendEmptyMessage(-1);
            downloadFailed = true;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                raf.close();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed download gets only the notification teardown and never the installer
            // prompt.
            if (downloadFailed) {
                // 下载出错时不提示安装
                handler.removeMessages(1);
                handler.sendEmptyMessage(-1);
            } else {
                // The installer opens only when the bytes read equal Content-Length (for example
                // 1048576 of 1048576) or the length was unknown; a stream that ends early without
                // an exception skips it.
                try {
                    // A chunked reply gives no length (-1); the stream's end is then the whole file.
                    if (downloadedSize == totalSize || totalSize < 0) {
                        Uri uri = Uri.fromFile(new File(savePath));
                        // An ACTION_VIEW with the APK MIME type hands the file to the package
                        // installer. FLAG_ACTIVITY_NEW_TASK is required because the activity is
                        // started from a Service context.
                        Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                        promptInstall.setDataAndType(uri, "application/vnd.android.package-archive");
                        promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        service.startActivity(promptInstall);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Teardown runs whether or not the installer could be started.
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(-1);
                }
            }
        }
    }
}
