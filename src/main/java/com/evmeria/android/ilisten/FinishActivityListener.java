/*
 * Click handler that finishes the network-error activity it was built with; it ignores which view
 * was clicked.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.NetErrorActivity;

public final class FinishActivityListener implements View.OnClickListener {
  final NetErrorActivity activity;

  public FinishActivityListener(NetErrorActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
  }
}
