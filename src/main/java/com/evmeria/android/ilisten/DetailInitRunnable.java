/*
 * Posted by DetailHandler after the book is bound. It starts the detail screen's secondary loads
 * in order: screen images, comments, tags, values, then related books.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.DetailActivity;

final class DetailInitRunnable
  implements Runnable
{
  final DetailHandler handler;

  DetailInitRunnable(DetailHandler detailHandler)
  {
    this.handler = detailHandler;
  }

  @Override
  public final void run()
  {
    DetailActivity.loadScreenImages(this.handler.activity);
    DetailActivity.loadComments(this.handler.activity);
    DetailActivity.loadTags(this.handler.activity);
    DetailActivity.loadValues(this.handler.activity);
    DetailActivity.loadRelatedBooks(this.handler.activity);
  }
}
