/*
 * Hides the soft keyboard when the search view is touched, unless isHiddenInputSoft is set. That
 * flag skips exactly one hide and is then cleared. A failing keyboard call is only logged, and
 * returning false leaves the touch to the view.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmeria.android.common.controls.SearchView;

public final class SearchTouchListener
  implements View.OnTouchListener
{
  final SearchView searchView;

  public SearchTouchListener(SearchView searchView)
  {
    this.searchView = searchView;
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    if (this.searchView.isHiddenInputSoft)
      this.searchView.isHiddenInputSoft = false;
    else
      try
      {
        ((InputMethodManager)this.searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchView.searchEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    return false;
  }
}
