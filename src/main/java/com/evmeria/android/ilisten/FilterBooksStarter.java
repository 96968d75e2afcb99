/*
 * Changes the progress dialog message to a filtering notice and schedules FilterCheckRunnable on
 * the activity's handler two seconds later.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.MarkAgeActivity;

public final class FilterBooksStarter implements Runnable {
  final MarkAgeActivity activity;

  public FilterBooksStarter(MarkAgeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    MarkAgeActivity.getProgressDialog(activity).setMessage("正在为您宝贝筛选读物...");
    MarkAgeActivity.getHandler(activity).postDelayed(new FilterCheckRunnable( this), 2000L);
  }
}
