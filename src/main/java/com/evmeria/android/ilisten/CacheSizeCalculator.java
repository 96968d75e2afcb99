/*
 * Counts the bytes in the image and data cache directories without deleting anything, accumulating
 * the sum in the activity's cache-size field. It then posts CacheSizeUpdater to the activity's
 * handler to show the result. Only files directly in each directory are counted, since listFiles
 * is not recursed into.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.Constant;
import com.evmeria.android.ibook.MoreActivity;

import java.io.File;

public final class CacheSizeCalculator implements Runnable {
  final MoreActivity activity;

  public CacheSizeCalculator(MoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
	  // The running byte total is kept on the activity, so it is reset first.
	  MoreActivity.setCacheSize(activity, 0L);
    File imgDir = new File(Constant.CACHEDIR_IMG);
    if ((imgDir.exists()) && (imgDir.isDirectory())) {
      File[] imgFiles = imgDir.listFiles();
      int i = imgFiles.length;
      int j = 0;
      while (j < i) {
        File imgFile = imgFiles[j];
        long currentSize = MoreActivity.getCacheSize(activity);
        // Adds each file's length to the shared total; for example, files of 1,000 and 2,000 bytes
        // leave 3,000.
        long newSize = currentSize + imgFile.length();
        MoreActivity.setCacheSize(activity, newSize);
        j++;
      }
    }

    File dataDir = new File(Constant.CACHEDIR_DATA);
    if ((dataDir.exists()) && (dataDir.isDirectory())) {
      File[] dataFiles = dataDir.listFiles();
      if ((dataFiles != null) && (dataFiles.length > 0)) {
        int k = dataFiles.length;
        for (int m = 0; m < k; m++) {
          File dataFile = dataFiles[m];
          long currentSize = MoreActivity.getCacheSize(activity);
          long newSize = currentSize + dataFile.length();
          MoreActivity.setCacheSize(activity, newSize);
        }
      }
    }
    // The label is updated on the handler's thread, after both directories are summed.
    activity.handler.post(new CacheSizeUpdater(this));
  }
}
