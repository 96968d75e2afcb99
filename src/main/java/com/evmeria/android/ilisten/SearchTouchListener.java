package com.evmeria.android.ilisten;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmeria.android.common.controls.SearchView;

public final class SearchTouchListener
  implements View.OnTouchListener
{
  final SearchView searchView;

  public SearchTouchListener(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // The first touch after the flag is set only clears it. Later touches hide the keyboard.
    // Returning false leaves the touch unconsumed.
    if (this.searchView.isHiddenInputSoft)
      this.searchView.isHiddenInputSoft = false;
    else
      try
      {
        ((InputMethodManager)this.searchView.context.getSystemService("input_method")).hideSoftInputFromWindow(this.searchView.searchEdt.getWindowToken(), 2);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    return false;
  }
}
