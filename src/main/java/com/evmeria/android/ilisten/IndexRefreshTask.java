package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.IndexActivity;

import java.util.TimerTask;

/**
 * Timer task that clears the back-pressed flag and marks the data as loaded.
 */
public final class IndexRefreshTask
  extends TimerTask
{
  final IndexActivity activity;

  public IndexRefreshTask(IndexActivity indexActivity)
  {
    this.activity = indexActivity;
  }

  @Override
  public final void run()
  {
    IndexActivity.setBackPressed(Boolean.valueOf(false));
    IndexActivity.setDataLoaded(Boolean.valueOf(true));
  }
}
