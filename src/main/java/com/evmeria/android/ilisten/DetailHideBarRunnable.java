package com.evmeria.android.ilisten;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.evmeria.android.ibook.DetailActivity;

/**
 * Hides the content bar with an animation and drops any pending run of itself.
 */
public final class DetailHideBarRunnable
  implements Runnable
{
  final DetailActivity activity;

  public DetailHideBarRunnable(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  @Override
  public final void run()
  {
    DetailActivity.getContentView(this.activity).startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.anim_down_hide_500));
    DetailActivity.getContentView(this.activity).setVisibility(View.GONE);
    // Removing the callback stops a pending hide from running again while the bar is hidden.
    DetailActivity.getHandler(this.activity).removeCallbacks(DetailActivity.getHideBarRunnable(this.activity));
  }
}
