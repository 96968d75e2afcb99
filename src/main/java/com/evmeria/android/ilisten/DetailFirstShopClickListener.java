/*
 * Click listener for the first buy option in a dialog. It writes the book's first buy URL into the
 * extras, launches the supplied intent and closes the dialog.
 */
package com.evmeria.android.ilisten;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmeria.android.ibook.DetailActivity;

public final class DetailFirstShopClickListener
  implements View.OnClickListener
{
  private final Bundle extras;
  private final Intent intent;
  private final Dialog dialog;
  final DetailActivity activity;

  public DetailFirstShopClickListener(DetailActivity detailActivity, Bundle extras, Intent intent, Dialog dialog)
  {
    this.activity = detailActivity;
    this.extras = extras;
    this.intent = intent;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // getBuyUrls holds field keys, and index 0 reads the first key's value from the book bean. The
    // extras and intent are shared objects, so the url entry is overwritten on each click.
    this.extras.putString("url", DetailActivity.getBook(this.activity).getStr(DetailActivity.getBuyUrls(this.activity)[0]));
    this.intent.putExtras(this.extras);
    this.activity.startActivity(this.intent);
    this.dialog.dismiss();
  }
}
