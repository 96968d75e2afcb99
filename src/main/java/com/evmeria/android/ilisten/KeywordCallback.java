/*
 * On a successful keyword request that has data and retcode "0", sends the keywords list to the
 * search view's handler under code 44, where SearchHandler saves and shows it. Any other response
 * sends nothing.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.controls.SearchView;
import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;

public final class KeywordCallback extends HttpTools.RequestCallback
{
  final SearchView searchView;

  public KeywordCallback(SearchView searchView)
  {
    this.searchView = searchView;
  }

  public final void success(Response response)
 {
    if ((response.isHasData()) && ("0".equals(response.getMap().getStr("retcode"))))
    {
      Message msg = new Message();
      msg.obj = response.getMap().get("keywords");
      msg.what = 44;
      this.searchView.handler.sendMessage(msg);
    }
  }
}
