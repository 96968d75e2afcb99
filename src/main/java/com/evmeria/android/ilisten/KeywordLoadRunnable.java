package com.evmeria.android.ilisten;

import com.evmeria.android.common.controls.SearchView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class KeywordLoadRunnable
  implements Runnable
{
  final SearchView searchView;

  public KeywordLoadRunnable(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }

  public final void run()
  {
    ArrayList localArrayList = new ArrayList();
    BufferedReader localBufferedReader = null;
    try
    {
      localBufferedReader = new BufferedReader(new InputStreamReader(this.searchView.getResources().getAssets().open("book_search_keywords.keywords")));
      while (true)
      {
        // One keyword is read per line.
        String str = localBufferedReader.readLine();
        if (str == null)
          break;
        localArrayList.add(str);
      }
    }
    catch (Exception localException)
    {
    }
    finally
    {
      try
      {
        // The finally block assigns whatever was read, even if reading failed partway. A missing
        // asset gives an empty list. Then the reader is closed.
        this.searchView.autoWords = localArrayList;
        if (localBufferedReader != null)
          localBufferedReader.close();
      }
      catch (Exception localException2)
      {
      }
    }
  }
}
