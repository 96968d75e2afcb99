/*
 * Deletes the files directly inside the image and data cache directories, adding each file's
 * length to the activity's cache-size field as it goes. When both directories are done, it posts
 * CacheClearUpdater to the activity's handler, which does the UI work there instead of here.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.Constant;
import com.evmeria.android.ibook.MoreActivity;

import java.io.File;

public final class CacheClearer implements Runnable {
  final MoreActivity activity;

  public CacheClearer(MoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
	  // Resets the shared running total so bytes from an earlier count are not added again.
	  MoreActivity.setCacheSize(activity,0L);
    File imgDir = new File(Constant.CACHEDIR_IMG);
    if ((imgDir.exists()) && (imgDir.isDirectory())) {
      File[] imgFiles = imgDir.listFiles();
      int i = imgFiles.length;
      int j = 0;
      while (j < i) {
        File imgFile = imgFiles[j];
        long currentSize = MoreActivity.getCacheSize(activity);
        // The length is read before the delete, since a deleted file reports a length of 0.
        long newSize = currentSize + imgFile.length();
        MoreActivity.setCacheSize(activity,newSize);
        imgFile.delete();
        j++;
      }
    }
    File dataDir = new File(Constant.CACHEDIR_DATA);
    if ((dataDir.exists()) && (dataDir.isDirectory())) {
      File[] dataFiles = dataDir.listFiles();
      // listFiles can return null on an I/O error, hence the check before reading its length.
      if ((dataFiles != null) && (dataFiles.length > 0)) {
        int k = dataFiles.length;
        for (int m = 0; m < k; m++) {
          File dataFile = dataFiles[m];
          long currentSize = MoreActivity.getCacheSize(activity);
          long newSize = currentSize + dataFile.length();
          MoreActivity.setCacheSize(activity,newSize);
          dataFile.delete();
        }
      }
    }
    activity.handler.post(new CacheClearUpdater(this));
  }
}
