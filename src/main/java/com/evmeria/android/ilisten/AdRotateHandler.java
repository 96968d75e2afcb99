/*
 * Rotates the ad view's images: each message with what 1 shows the ad at the current index and,
 * unless only one ad exists, schedules the next after the view's speed delay.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.common.controls.ADView;

public final class AdRotateHandler extends Handler {
  final ADView adView;

  public AdRotateHandler(ADView adViews) {
    adView = adViews;
  }
  @Override
  public final void handleMessage(Message msg) {
    if (msg.what == 1) {
      // Wraps the index after the last ad; with three ads, index 3 returns to 0.
      if (adView.index == adView.ads.size()) {
        adView.index = 0;
      }
      adView.imageSwitcher.setTag(Integer.valueOf(adView.index));
      adView.showImage(adView.index, adView.ads.get(adView.index).getStr("image"));
      adView.setNextIndicator(adView.index);
      adView.imageSwitcher.setTag(Integer.valueOf(adView.index));
      if (adView.ads.size() != 1) {
        adView.index = (1 + adView.index);
        Message nextMessage = new Message();
        nextMessage.what = 1;
        adView.handler.sendMessageDelayed(nextMessage, adView.speed);
      }
    }
  }
}
