/*
 * Applies ApkDownloadThread's messages to its notification. What 1 redraws the progress bar and
 * percentage text from arg1 (total bytes) and arg2 (downloaded bytes). What -1 removes queued
 * progress, cancels the notification and stops the service for the thread's startId. Any other
 * code is ignored.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.utils.UpdateApkService;

final class DownloadNotifyHandler extends Handler {
    final ApkDownloadThread owner;

    DownloadNotifyHandler(ApkDownloadThread thread) {
        owner = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        // 清除该通知
        if (msg.what == -1) {
            owner.handler.removeMessages(1);
            UpdateApkService.getNotificationManager(owner.service).cancel(owner.notificationId);
            owner.service.stopSelf(owner.startId);
            return;
        }
        if (msg.what != 1) {
            return;
        }

        // totalCount为文件的总长度,paintLength为已下载长度－－－－－－
        int totalCount = msg.arg1;
        int paintLength = msg.arg2;

        owner.notification.contentView.setProgressBar(R.id.notificationPercent, totalCount, paintLength, false);
        // The percentage is downloaded divided by total times 100: 2621440 of 5242880 gives 50,
        // then formatted with the service's percent format and a trailing "%".
        owner.notification.contentView.setTextViewText(R.id.notificationPercent_num, UpdateApkService.getPercentFormat(owner.service).format(paintLength * 1.0f / totalCount * 100) + "%");

        UpdateApkService.getNotificationManager(owner.service).notify(owner.notificationId, owner.notification);
    }
}
