/*
 * Merges a feed response into DynamicActivity's items and signals its handler after 2000 ms.
 * requestType is the code sent on success; types 257 and 259 replace the items, and other types
 * append. Errors send 261, and a response without retcode "0" or without a books list sends 260.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.ibook.DynamicActivity;

import java.util.List;

public final class DynamicRequestCallback
  extends HttpTools.RequestCallback
{
  final DynamicActivity activity;
  private final int requestType;

  public DynamicRequestCallback(DynamicActivity dynamicActivity, int requestType)
  {
    this.activity = dynamicActivity;
    this.requestType = requestType;
  }

  @Override
  public final void error(ResponseState state, String errorMessage)
  {
    DynamicActivity.getHandler(this.activity).sendEmptyMessageDelayed(261, 2000L);
  }

  @Override
  public final void success(Response response)
  {
    Message message = new Message();
    List books = (List)response.getMap().get("books");
    // Both conditions are needed. A books list with a non-zero retcode is treated as no more data.
    if (("0".equals(response.getMap().getStr("retcode"))) && (books != null))
    {
      if ((this.requestType == 257) || (this.requestType == 259))
        DynamicActivity.getItems(this.activity).clear();
      // Example: with 10 items held, type 258 and 18 returned books give 28 items, while type 257
      // gives 18.
      if (DynamicActivity.getItems(this.activity) != null)
        DynamicActivity.getItems(this.activity).addAll(books);
      message.what = this.requestType;
      DynamicActivity.getHandler(this.activity).sendMessageDelayed(message, 2000L);
      return;
    }
    message.what = 260;
    DynamicActivity.getHandler(this.activity).sendMessageDelayed(message, 2000L);
  }
}
