/*
 * Posted by DetailHandler after binding, this runnable scrolls the detail scroll view back to its
 * top.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.DetailActivity;

final class DetailPostLayoutRunnable
  implements Runnable
{
  final DetailHandler handler;

  DetailPostLayoutRunnable(DetailHandler detailHandler)
  {
    this.handler = detailHandler;
  }

  @Override
  public final void run()
  {
    DetailActivity.getScrollView(this.handler.activity).scrollTo(0, 0);
  }
}
