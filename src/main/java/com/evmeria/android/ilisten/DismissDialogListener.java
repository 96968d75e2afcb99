/*
 * Negative-button handler for the download dialog; it only dismisses the dialog and does not use
 * its owner or the button index.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;

final class DismissDialogListener implements  android.content.DialogInterface.OnClickListener {
  final AppListItemClickListener owner;

  DismissDialogListener(AppListItemClickListener listener) {
    owner = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
