package com.evmeria.android.ilisten;

import com.evmeria.android.common.controls.MyImageView;

public final class ScrollRunnable
  implements Runnable
{
  final MyImageView view;
  private final float duration;
  private final long startTime;
  private final float distance;

  public ScrollRunnable(MyImageView paramMyImageView, float paramFloat1, long paramLong, float paramFloat2)
  {
    this.view = paramMyImageView;
    this.duration = paramFloat1;
    this.startTime = paramLong;
    this.distance = paramFloat2;
  }

  public final void run()
  {
    long l = System.currentTimeMillis();
    float f = Math.min(this.duration, (float)(l - this.startTime));
    // Only the change since the last frame is applied, and _dy keeps the total translated so far.
    // Elapsed time is capped at the duration, so the total ends at distance * duration.
    this.view.postTranslate(0.0F, f * this.distance - this.view._dy);
    this.view._dy = (f * this.distance);
    if (f < this.duration)
      this.view.mHandler.post(this);
  }
}
