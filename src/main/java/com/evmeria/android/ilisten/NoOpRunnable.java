package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.MoreActivity;

/**
 * Runnable whose run method does nothing.
 */
public final class NoOpRunnable implements Runnable {
  final MoreActivity activity;

  public NoOpRunnable(MoreActivity activitys) {
    activity = activitys;
  }

  @Override
  public final void run() {
  }
}
