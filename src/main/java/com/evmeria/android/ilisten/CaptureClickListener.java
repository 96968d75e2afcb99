/*
 * Click listener that opens CaptureActivity from the search view's context, with a plain intent
 * that carries no extras.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.view.View;

import com.evmeria.android.common.controls.SearchView;
import com.evmeria.android.ibook.CaptureActivity;

public final class CaptureClickListener
  implements View.OnClickListener
{
  final SearchView searchView;

  public CaptureClickListener(SearchView searchView)
  {
    this.searchView = searchView;
  }

  public final void onClick(View v)
  {
    Intent intent = new Intent(this.searchView.context, CaptureActivity.class);
    this.searchView.context.startActivity(intent);
  }
}
