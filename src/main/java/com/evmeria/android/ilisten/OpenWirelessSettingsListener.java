/*
 * Click handler that opens the system wireless settings screen for a result, so the outcome comes
 * back to the activity's onActivityResult with request code 12.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.view.View;

import com.evmeria.android.ibook.NetErrorActivity;

public final class OpenWirelessSettingsListener implements View.OnClickListener {
  final NetErrorActivity activity;

  public OpenWirelessSettingsListener(NetErrorActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
    activity.startActivityForResult(intent, 12);
  }
}
