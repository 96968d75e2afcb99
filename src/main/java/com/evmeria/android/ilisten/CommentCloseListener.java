/*
 * Click listener that closes the comment screen by finishing the CommentActivity it was built
 * with.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.CommentActivity;

public final class CommentCloseListener
  implements View.OnClickListener
{
  final CommentActivity activity;

  public CommentCloseListener(CommentActivity commentActivity)
  {
    this.activity = commentActivity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
