/*
 * Timer task that, when it fires, clears IndexActivity's static back-pressed flag and marks its
 * data as loaded.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.IndexActivity;

import java.util.TimerTask;

public final class BackPressResetTask
  extends TimerTask
{
  final IndexActivity activity;

  public BackPressResetTask(IndexActivity indexActivity)
  {
    this.activity = indexActivity;
  }

  @Override
  public final void run()
  {
    IndexActivity.setBackPressed(false);
    IndexActivity.setDataLoaded(true);
  }
}
