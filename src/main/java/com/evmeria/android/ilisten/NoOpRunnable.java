/*
 * Runnable whose run method does nothing; it only holds the activity passed to it.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.MoreActivity;

public final class NoOpRunnable implements Runnable {
  final MoreActivity activity;

  public NoOpRunnable(MoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
  }
}
