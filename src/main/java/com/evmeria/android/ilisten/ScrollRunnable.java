/*
 * Scrolls MyImageView vertically one frame at a time. Each run moves the view by the gap between
 * the target offset and view._dy, the offset already applied, and posts itself again until the
 * duration has passed.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.controls.MyImageView;

public final class ScrollRunnable
  implements Runnable
{
  final MyImageView view;
  private final float duration;
  private final long startTime;
  private final float distance;

  public ScrollRunnable(MyImageView view, float duration, long startTime, float distancePerMs)
  {
    this.view = view;
    this.duration = duration;
    this.startTime = startTime;
    this.distance = distancePerMs;
  }

  public final void run()
  {
    long now = System.currentTimeMillis();
    // Clamping makes the last frame land on duration * distance exactly. With 0.5 px/ms at 100 ms,
    // the target is 50, so with _dy at 30 the step is 20.
    float elapsed = Math.min(this.duration, (float)(now - this.startTime));
    this.view.postTranslate(0.0F, elapsed * this.distance - this.view._dy);
    this.view._dy = (elapsed * this.distance);
    if (elapsed < this.duration)
      this.view.mHandler.post(this);
  }
}
