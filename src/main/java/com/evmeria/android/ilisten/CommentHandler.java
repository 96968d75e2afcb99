/*
 * Applies comment-load results on the UI thread, taking code 1 with a comment list or code -1 for
 * failure as sent by CommentRequestCallback. Page size decides whether more pages exist. Page 0
 * builds a fresh adapter, and later pages append to the shared list. The page number advances only
 * when a list arrived. Messages that arrive after the activity is destroyed are dropped.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.ibook.CommentActivity;

import java.util.ArrayList;

public final class CommentHandler
  extends Handler
{
  final CommentActivity activity;

  public CommentHandler(CommentActivity commentActivity)
  {
    this.activity = commentActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // This early return also skips the dialog dismissal and loading reset at the end.
    if (this.activity.destroyed)
      return;
    switch (message.what)
    {
    case -1:
      CommentActivity.setHasMore(this.activity, false);
      this.activity.showToast("获取数据失败");
      break;
    case 1:
      ArrayList comments = (ArrayList)message.obj;
      // A full page means more comments may follow
      if ((comments != null) && (comments.size() >= 18))
      {
        CommentActivity.setHasMore(this.activity, true);
        CommentActivity.showLoadingFooter(this.activity);
      }
      else
      {
        CommentActivity.setHasMore(this.activity, false);
        CommentActivity.hideLoadingFooter(this.activity);
      }
      if (comments != null)
      {
        // Example: a first response of 18 comments sets hasMore, shows the footer, builds the
        // adapter and moves the page to 1. A later response of 5 appends them, hides the footer
        // and moves the page to 2.
        if (CommentActivity.getPageNumber(this.activity) == 0)
        {
          CommentActivity.setComments(this.activity, comments);
          CommentActivity.setAdapter(this.activity, new CommentAdapter(this.activity, CommentActivity.getComments(this.activity), CommentActivity.getCommentList(this.activity)));
          CommentActivity.getCommentList(this.activity).setAdapter(CommentActivity.getAdapter(this.activity));
        }
        else
        {
          CommentActivity.getComments(this.activity).addAll(comments);
          CommentActivity.getAdapter(this.activity).notifyDataSetChanged();
        }
        // A null list leaves the page number unchanged, so the next request asks for the same page
        // again.
        CommentActivity.setPageNumber(this.activity, CommentActivity.getPageNumber(this.activity) + 1);
      }
      break;
    default:
      break;
    }
    // Runs for every code, including unknown ones, so the loading state is always released.
    this.activity.dismissProgressDialog();
    CommentActivity.resetLoading(this.activity);
  }
}
