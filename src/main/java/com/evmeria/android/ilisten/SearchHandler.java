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

  public SearchHandler(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    // 44 carries server keywords. They are saved and shown only when the list is non-empty.
    case 44:
      if (paramMessage.obj != null)
      {
        ArrayList localArrayList1 = (ArrayList)paramMessage.obj;
        if ((localArrayList1 != null) && (localArrayList1.size() != 0))
        {
          try
          {
            // A failed save is only logged. The keywords are still shown.
            new BookDbHelper(this.searchView.context).saveSearchWords(localArrayList1);
          }
          catch (Exception localException2)
          {
            localException2.printStackTrace();
          }
          ArrayList localArrayList3 = new ArrayList();
          Iterator localIterator = localArrayList1.iterator();
          while (localIterator.hasNext())
            localArrayList3.add(((BaseBean)localIterator.next()).getStr("aps_keyword"));
          this.searchView.localKeyWords = localArrayList3;
          try
          {
            this.searchView.fillPreWordView(this.searchView.localKeyWords);
          }
          catch (Exception localException1)
          {
            localException1.printStackTrace();
          }
        }
      }
      break;
    // 55 carries the filtered suggestions from AutoWordFilterRunnable.
    case 55:
      this.searchView.fillAutoWord((ArrayList)paramMessage.obj);
      break;
    }
  }
}
