/*
 * Closes the progress dialog and shows the computed cache size in megabytes, with two decimals, on
 * the activity's status text.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.MoreActivity;

import java.text.DecimalFormat;

final class CacheSizeUpdater implements Runnable {
  final CacheSizeCalculator owner;

  CacheSizeUpdater(CacheSizeCalculator calculator) {
    owner = calculator;
  }

  @Override
  public final void run() {
    owner.activity.dismissProgressDialog();
    DecimalFormat sizeFormat = new DecimalFormat("0.00");
    // Bytes are divided by 1024 twice, so 3,145,728 bytes shows as 3.00MB.
    MoreActivity.getStatusText(owner.activity).setText("清空临时性数据(" + sizeFormat.format(1.0F * MoreActivity.getCacheSize(owner.activity) / 1024.0F / 1024.0F) + "MB)");
  }
}
