package com.evmeria.android.ilisten;

import android.view.KeyEvent;
import android.view.View;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.controls.SearchView;
import com.evmeria.android.common.util.StringUtils;

public final class SearchKeyListener
  implements View.OnKeyListener
{
  final SearchView searchView;

  public SearchKeyListener(SearchView searchView)
  {
    this.searchView = searchView;
  }

  public final boolean onKey(View v, int keyCode, KeyEvent event)
{
    boolean handled = false;
    // ENTER and BACK are acted on only at key-up. Returning true, which happens only for a
    // non-empty search, consumes the key.
    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
    {
      String keyword = this.searchView.searchEdt.getText().toString().trim();
      if (StringUtils.isEmpty(keyword))
      {
        // With empty input, both buttons are hidden and an error is shown in the field.
        this.searchView.searchBtn.setVisibility(View.GONE);
        this.searchView.searchClearBtn.setVisibility(View.GONE);
        this.searchView.searchEdt.setError("请输入关键词");
      }
      else
      {
        AppAgent.onEvent(this.searchView.context, "search", "input");
        this.searchView.search(keyword);
        handled = true;
      }
    }
    else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
    {
      System.out.println("back");
    }
    return handled;
  }
}
