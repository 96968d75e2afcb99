/*
 * Shows index-screen results. Code 1 fills the book list adapter from obj, and negative codes show
 * toasts. Codes -1 and -2 return without closing the progress dialog, while -3, -4, 1 and unknown
 * codes close it.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.ibook.IndexActivity;

import java.util.ArrayList;

public final class IndexHandler
  extends Handler
{
  final IndexActivity activity;

  public IndexHandler(IndexActivity indexActivity)
  {
    this.activity = indexActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case -4:
      this.activity.showToast("网络异常");
      break;
    case -3:
      this.activity.showToast("暂无数据");
      break;
    case -2:
      this.activity.showToast("网络异常");
      return;
    case -1:
      this.activity.showToast("暂无数据");
      return;
    case 1:
      ArrayList books = (ArrayList)message.obj;
      // A null list leaves the current adapter and list untouched.
      if (books != null)
      {
        IndexActivity.getListAdapter(this.activity).setBeans(books);
        IndexActivity.getBookList(this.activity).setAdapter(IndexActivity.getListAdapter(this.activity));
      }
      break;
    default:
      break;
    }
    this.activity.dismissProgressDialog();
  }
}
