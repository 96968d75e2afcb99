/*
 * Turns a comment request's network result into a message for CommentActivity's handler. Transport
 * errors and unsuccessful responses send -1. A successful response sends 1 with the response map's
 * comments value as obj.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.ibook.CommentActivity;

public final class CommentRequestCallback
  extends HttpTools.RequestCallback
{
  final CommentActivity activity;

  public CommentRequestCallback(CommentActivity commentActivity)
  {
    this.activity = commentActivity;
  }

  @Override
  public final void error(ResponseState state, String errorMessage)
  {
    CommentActivity.getHandler(this.activity).sendEmptyMessage(-1);
  }

  @Override
  public final void success(Response response)
  {
    Message message = new Message();
    if (response.success())
    {
      // The handler casts this to ArrayList and treats null as a page with no comments.
      message.obj = response.getMap().get("comments");
      message.what = 1;
    }
    else
    {
      message.what = -1;
    }
    CommentActivity.getHandler(this.activity).sendMessage(message);
  }
}
