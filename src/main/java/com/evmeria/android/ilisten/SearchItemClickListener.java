/*
 * Searches for a tapped preset word. It records a search event tagged preset, then passes the
 * item's string form to SearchView.search.
 */
package com.evmeria.android.ilisten;

import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.controls.SearchView;

public final class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchView searchView;

  public SearchItemClickListener(SearchView searchView)
  {
    this.searchView = searchView;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    AppAgent.onEvent(this.searchView.context, "search", "preset");
    Object item = parent.getItemAtPosition(position);
    this.searchView.search(item.toString());
  }
}
