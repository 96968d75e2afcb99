package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.controls.SearchView;

import java.util.ArrayList;
import java.util.Iterator;

public final class AutoWordFilterRunnable
  implements Runnable
{
  final SearchView searchView;
  private final String keyword;

  public AutoWordFilterRunnable(SearchView paramSearchView, String paramString)
  {
    this.searchView = paramSearchView;
    this.keyword = paramString;
  }

  public final void run()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.searchView.autoWords.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      // This is a plain substring match. An empty keyword matches every word.
      if (!str.contains(this.keyword))
        continue;
      localArrayList.add(str);
    }
    Message localMessage = Message.obtain();
    localMessage.obj = localArrayList;
    // 55 is the code SearchHandler expects for suggestions.
    localMessage.what = 55;
    this.searchView.handler.sendMessage(localMessage);
  }
}
