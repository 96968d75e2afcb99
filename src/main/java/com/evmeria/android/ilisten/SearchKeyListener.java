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

  public SearchKeyListener(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }

  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
{
    boolean bool = false;
    // ENTER and BACK are acted on only at key-up. Returning true, which happens only for a
    // non-empty search, consumes the key.
    if ((paramInt == KeyEvent.KEYCODE_ENTER) && (paramKeyEvent.getAction() == KeyEvent.ACTION_UP))
    {
      String str = this.searchView.searchEdt.getText().toString().trim();
      if (StringUtils.isEmpty(str))
      {
        // With empty input, both buttons are hidden and an error is shown in the field.
        this.searchView.searchBtn.setVisibility(View.GONE);
        this.searchView.searchClearBtn.setVisibility(View.GONE);
        this.searchView.searchEdt.setError("请输入关键词");
      }
      else
      {
        AppAgent.onEvent(this.searchView.context, "search", "input");
        this.searchView.search(str);
        bool = true;
      }
    }
    else if ((paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getAction() == KeyEvent.ACTION_UP))
    {
      System.out.println("back");
    }
    return bool;
  }
}
