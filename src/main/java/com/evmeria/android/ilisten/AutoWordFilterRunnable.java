/*
 * Filters the search view's autoWords to those containing the keyword as a case-sensitive
 * substring. The list goes to the view's handler under code 55, where SearchHandler hands it to
 * fillAutoWord.
 */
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

  public AutoWordFilterRunnable(SearchView searchView, String keyword)
  {
    this.searchView = searchView;
    this.keyword = keyword;
  }

  public final void run()
  {
    // An empty keyword matches every word.
    ArrayList words = new ArrayList();
    Iterator iterator = this.searchView.autoWords.iterator();
    while (iterator.hasNext())
    {
      String word = (String)iterator.next();
      if (!word.contains(this.keyword))
        continue;
      words.add(word);
    }
    Message msg = Message.obtain();
    msg.obj = words;
    msg.what = 55;
    this.searchView.handler.sendMessage(msg);
  }
}
