/*
 * Converts a book-detail response into a DetailHandler message. Transport errors send -2. A map
 * with a non-empty book_id sends 1, and any other response sends -1.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ibook.DetailActivity;

public final class DetailRequestCallback
  extends HttpTools.RequestCallback
{
  final DetailActivity activity;

  public DetailRequestCallback(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  @Override
  public final void error(ResponseState state, String errorMessage)
  {
    DetailActivity.getHandler(this.activity).sendEmptyMessage(-2);
  }

  @Override
  public final void success(Response response)
  {
    Message message = new Message();
    // The whole map is attached for both 1 and -1, but only code 1 reads it as the book bean.
    message.obj = response.getMap();
    if (!StringUtils.isEmpty(response.getMap().getStr("book_id")))
      message.what = 1;
    else
      message.what = -1;
    DetailActivity.getHandler(this.activity).sendMessage(message);
  }
}
