package com.evmeria.android.ilisten;

import com.evmeria.android.common.controls.MyImageView;

public final class ZoomRunnable
  implements Runnable
{
  final MyImageView view;
  private final float duration;
  private final long startTime;
  private final float startScale;
  private final float scaleDelta;
  private final float focusX;
  private final float focusY;

  public ZoomRunnable(MyImageView paramMyImageView, float paramFloat1, long paramLong, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5)
  {
    this.view = paramMyImageView;
    this.duration = paramFloat1;
    this.startTime = paramLong;
    this.startScale = paramFloat2;
    this.scaleDelta = paramFloat3;
    this.focusX = paramFloat4;
    this.focusY = paramFloat5;
  }

  public final void run()
 {
    long l = System.currentTimeMillis();
    // Elapsed time is capped at the duration, so the final frame lands exactly on startScale +
    // scaleDelta * duration. This means scaleDelta is a change per millisecond.
    float f1 = Math.min(this.duration, (float)(l - this.startTime));
    float f2 = this.startScale + this.scaleDelta * f1;
    this.view.zoomTo(f2, this.focusX, this.focusY);
    // The runnable re-posts itself until the duration has passed.
    if (f1 < this.duration)
      this.view.mHandler.post(this);
  }
}
