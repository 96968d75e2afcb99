/*
 * Opens the detail screen for a related book tapped on the current detail page. The tapped view's
 * tag holds its index in the related-books list; a tag that is missing or not a number is logged
 * and ignored.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.DetailActivity;

public final class DetailSameBookClickListener
  implements View.OnClickListener
{
  final DetailActivity activity;

  public DetailSameBookClickListener(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  @Override
  public final void onClick(View view)
  {
    int position;
    try
    {
      position = Integer.parseInt(view.getTag().toString());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
    BaseBean relatedBook = (BaseBean)DetailActivity.getRelatedBooks(this.activity).get(position);
    // Navigation happens only after the current book has loaded.
    if (DetailActivity.getBook(this.activity) != null)
    {
      String bookId = relatedBook.getStr("book_id");
      Intent intent = new Intent();
      intent.setClass(MyAppliction.getContext(), DetailActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("book_id", bookId);
      bundle.putInt("position", position);
      bundle.putString("from", "detail_sameBook");
      intent.putExtras(bundle);
      // Passes the book_id, position and source, then finishes this screen after launching, so the
      // new detail screen takes its place in the back stack.
      this.activity.startActivityForResult(intent, 234);
      AppAgent.onEvent(this.activity, "click_same_book");
      this.activity.finish();
    }
  }
}
