package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.controls.SearchView;
import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;

public final class KeywordCallback extends HttpTools.RequestCallback
{
  final SearchView searchView;

  public KeywordCallback(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }

  public final void success(Response paramResponse)
 {
    // Keywords are posted only when there is data and retcode is "0". In every other case nothing
    // is sent.
    if ((paramResponse.isHasData()) && ("0".equals(paramResponse.getMap().getStr("retcode"))))
    {
      Message localMessage = new Message();
      localMessage.obj = paramResponse.getMap().get("keywords");
      localMessage.what = 44;
      this.searchView.handler.sendMessage(localMessage);
    }
  }
}
