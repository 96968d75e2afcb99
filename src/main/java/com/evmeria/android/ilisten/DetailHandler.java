/*
 * Applies book-detail results on the UI thread. Code -2 is a network failure and closes the
 * screen; -1 means no data; 1 carries the book bean. On success it reveals the layout, stores and
 * binds the book, reads the related books and values from it, then schedules the secondary loads
 * and a scroll to top. Messages after destroy are dropped.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.ibook.DetailActivity;

import java.util.ArrayList;

public final class DetailHandler
  extends Handler
{
  final DetailActivity activity;

  public DetailHandler(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (this.activity.destroyed)
      return;
    switch (message.what)
    {
    case -2:
      this.activity.showToast("网络异常");
      this.activity.finish();
      break;
    case -1:
      this.activity.showToast("暂无数据");
      break;
    case 1:
      this.activity.findViewById(R.id.detail_main).setVisibility(View.VISIBLE);
      DetailActivity.setBook(this.activity, (BaseBean)message.obj);
      this.activity.initpage();
      DetailActivity.showCatalogButton(this.activity);
      DetailActivity.bindBookInfo(this.activity);
      // These reads run after setBook, so getBook returns the bean that was just received.
      DetailActivity.setRelatedBooks(this.activity, (ArrayList)DetailActivity.getBook(this.activity).get("book_related_books"));
      DetailActivity.setValues(this.activity, (ArrayList)DetailActivity.getBook(this.activity).get("book_values"));
      // The secondary loads wait 100 ms, after the main info is bound. The scroll reset is queued
      // without delay.
      DetailActivity.getHandler(this.activity).postDelayed(new DetailInitRunnable(this), 100L);
      DetailActivity.getHandler(this.activity).post(new DetailPostLayoutRunnable(this));
      break;
    default:
      break;
    }
    // Runs for every code, including unknown ones, so the progress dialog closes after any result.
    this.activity.dismissProgressDialog();
  }
}
