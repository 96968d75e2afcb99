package com.evmeria.android.ilisten;

import com.evmeria.android.common.controls.SearchView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class KeywordLoadRunnable
  implements Runnable
{
  final SearchView searchView;

  public KeywordLoadRunnable(SearchView searchView)
  {
    this.searchView = searchView;
  }

  public final void run()
  {
    ArrayList words = new ArrayList();
    BufferedReader reader = null;
    try
    {
      reader = new BufferedReader(new InputStreamReader(this.searchView.getResources().getAssets().open("book_search_keywords.keywords")));
      while (true)
      {
        // One keyword is read per line.
        String word = reader.readLine();
        if (word == null)
          break;
        words.add(word);
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      try
      {
        // The finally block assigns whatever was read, even if reading failed partway. A missing
        // asset gives an empty list. Then the reader is closed.
        this.searchView.autoWords = words;
        if (reader != null)
          reader.close();
      }
      catch (Exception e)
      {
      }
    }
  }
}
