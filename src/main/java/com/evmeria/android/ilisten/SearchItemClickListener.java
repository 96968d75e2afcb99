package com.evmeria.android.ilisten;

import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.controls.SearchView;

public final class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchView searchView;

  public SearchItemClickListener(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    AppAgent.onEvent(this.searchView.context, "search", "preset");
    // toString is called directly on the item, so a null item would throw.
    Object localObject = paramAdapterView.getItemAtPosition(paramInt);
    this.searchView.search(localObject.toString());
  }
}
