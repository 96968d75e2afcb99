/*
 * Runs on the activity's handler after the cache is cleared, closing the progress dialog and
 * showing a zero cache size.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.MoreActivity;

final class CacheClearUpdater implements Runnable {
  final CacheClearer owner;

  CacheClearUpdater(CacheClearer clearer) {
    owner = clearer;
  }

  @Override
  public final void run() {
    owner.activity.dismissProgressDialog();
    MoreActivity.getStatusText(owner.activity).setText("清空临时性数据(0MB)");
  }
}
