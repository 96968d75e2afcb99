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
    // 66 is ENTER and 4 is BACK, and both are acted on only at key-up (action 1). Returning true,
    // which happens only for a non-empty search, consumes the key.
    if ((paramInt == 66) && (paramKeyEvent.getAction() == 1))
    {
      String str = this.searchView.searchEdt.getText().toString().trim();
      if (StringUtils.isEmpty(str))
      {
        // With empty input, both buttons are hidden (8 is GONE) and an error is shown in the
        // field.
        this.searchView.searchBtn.setVisibility(8);
        this.searchView.searchClearBtn.setVisibility(8);
        this.searchView.searchEdt.setError("请输入关键词");
      }
      else
      {
        AppAgent.onEvent(this.searchView.context, "search", "input");
        this.searchView.search(str);
        bool = true;
      }
    }
    else if ((paramInt == 4) && (paramKeyEvent.getAction() == 1))
    {
      System.out.println("back");
    }
    return bool;
  }
}
