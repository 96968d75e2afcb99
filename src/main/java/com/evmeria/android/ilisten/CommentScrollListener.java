/*
 * Starts loading the next comment page once the list is scrolled to its end.
 */
package com.evmeria.android.ilisten;

import android.widget.AbsListView;

import com.evmeria.android.ibook.CommentActivity;

public final class CommentScrollListener
  implements AbsListView.OnScrollListener
{
  final CommentActivity activity;

  public CommentScrollListener(CommentActivity commentActivity)
  {
    this.activity = commentActivity;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // The end is reached when first visible plus visible count equals the total, for example 10 +
    // 8 = 18. hasMore and isLoading stop repeat requests while one is in flight or none remain.
    if ((totalItemCount == firstVisibleItem + visibleItemCount) && (CommentActivity.hasMore(this.activity)) && (!CommentActivity.isLoading(this.activity)))
      CommentActivity.requestComments(this.activity, CommentActivity.getPageNumber(this.activity) + 1);
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
