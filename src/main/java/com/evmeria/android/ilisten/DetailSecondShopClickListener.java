/*
 * Click listener for the second buy option in a dialog. It writes the book's second buy URL into
 * the extras, closes the dialog and launches the supplied intent.
 */
package com.evmeria.android.ilisten;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmeria.android.ibook.DetailActivity;

public final class DetailSecondShopClickListener
  implements View.OnClickListener
{
  private final Bundle extras;
  private final Dialog dialog;
  private final Intent intent;
  final DetailActivity activity;

  public DetailSecondShopClickListener(DetailActivity detailActivity, Bundle extras, Dialog dialog, Intent intent)
  {
    this.activity = detailActivity;
    this.extras = extras;
    this.dialog = dialog;
    this.intent = intent;
  }

  @Override
  public final void onClick(View view)
  {
    // Index 1 needs getBuyUrls to hold at least two keys. The shared extras have their url entry
    // overwritten on each click.
    this.extras.putString("url", DetailActivity.getBook(this.activity).getStr(DetailActivity.getBuyUrls(this.activity)[1]));
    this.dialog.dismiss();
    this.intent.putExtras(this.extras);
    this.activity.startActivity(this.intent);
  }
}
