/*
 * Runs on the search view's handler. Code 44 saves the server keyword beans to the database and
 * shows their keywords as preset words. Code 55 shows the list of matching auto words.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.controls.SearchView;

import java.util.ArrayList;
import java.util.Iterator;

public final class SearchHandler extends Handler
{
  final SearchView searchView;

  public SearchHandler(SearchView searchView)
  {
    this.searchView = searchView;
  }

  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 44:
      if (msg.obj != null)
      {
        ArrayList keywordBeans = (ArrayList)msg.obj;
        if ((keywordBeans != null) && (keywordBeans.size() != 0))
        {
          try
          {
            // A failed save is only logged and the words are still shown.
            new BookDbHelper(this.searchView.context).saveSearchWords(keywordBeans);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          ArrayList keywords = new ArrayList();
          Iterator iterator = keywordBeans.iterator();
          // Each bean yields its aps_keyword string, and the result replaces localKeyWords before
          // it is displayed.
          while (iterator.hasNext())
            keywords.add(((BaseBean)iterator.next()).getStr("aps_keyword"));
          this.searchView.localKeyWords = keywords;
          try
          {
            this.searchView.fillPreWordView(this.searchView.localKeyWords);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      break;
    // The list comes from AutoWordFilterRunnable.
    case 55:
      this.searchView.fillAutoWord((ArrayList)msg.obj);
      break;
    }
  }
}
