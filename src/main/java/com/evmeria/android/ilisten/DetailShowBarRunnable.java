/*
 * Shows the detail content bar with an upward animation.
 */
package com.evmeria.android.ilisten;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.evmeria.android.ibook.DetailActivity;

public final class DetailShowBarRunnable
  implements Runnable
{
  final DetailActivity activity;

  public DetailShowBarRunnable(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  @Override
  public final void run()
  {
    // The bar is shown only while the activity reports its first load; otherwise nothing happens.
    if (DetailActivity.isFirstLoad(this.activity))
    {
      DetailActivity.getContentView(this.activity).startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.anim_up_show_500));
      DetailActivity.getContentView(this.activity).setVisibility(View.VISIBLE);
    }
  }
}
