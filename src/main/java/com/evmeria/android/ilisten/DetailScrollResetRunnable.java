/*
 * Runnable that scrolls the detail_main view, which must be a ScrollView, to its top-left corner.
 */
package com.evmeria.android.ilisten;

import android.widget.ScrollView;

import com.evmeria.android.ibook.DetailActivity;

public final class DetailScrollResetRunnable
  implements Runnable
{
  final DetailActivity activity;

  public DetailScrollResetRunnable(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  @Override
  public final void run()
  {
    ((ScrollView)this.activity.findViewById(R.id.detail_main)).scrollTo(0, 0);
  }
}
