/*
 * Animates a zoom on MyImageView about a fixed focus point, growing the scale linearly with
 * elapsed milliseconds and posting itself again until the duration has passed.
 */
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

  public ZoomRunnable(MyImageView view, float duration, long startTime, float startScale, float scaleDelta, float focusX, float focusY)
  {
    this.view = view;
    this.duration = duration;
    this.startTime = startTime;
    this.startScale = startScale;
    this.scaleDelta = scaleDelta;
    this.focusX = focusX;
    this.focusY = focusY;
  }

  public final void run()
 {
    long now = System.currentTimeMillis();
    float elapsed = Math.min(this.duration, (float)(now - this.startTime));
    // scaleDelta is per millisecond, and elapsed is clamped, so the end scale is exact. With
    // startScale 1, scaleDelta 0.002 and a 250 ms duration, the last frame zooms to 1.5.
    float scale = this.startScale + this.scaleDelta * elapsed;
    this.view.zoomTo(scale, this.focusX, this.focusY);
    if (elapsed < this.duration)
      this.view.mHandler.post(this);
  }
}
