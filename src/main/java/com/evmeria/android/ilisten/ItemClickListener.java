/*
 * Handles a tap on a bookshelf row, whose tag holds the item position. In edit mode it flips the
 * row exactly as FlipClickListener does, running the flip and delete button animations and
 * toggling the bean's "flag"; otherwise it opens DetailActivity for the tapped book.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.ibook.DetailActivity;

final class ItemClickListener implements OnClickListener {
  final BookrackAdapter adapter;

  ItemClickListener(BookrackAdapter adapter) {
    this.adapter = adapter;
  }

  public final void onClick(View view) {
    if (this.adapter.editMode) {
      if (view.getTag() != null) {
        BaseBean book = null;
        BookrackViewHolder icon;
        try {
          // The tag is an Integer, so toString and then parseInt give back the position; a
          // non-numeric tag is logged and the click is ignored.
          book = (BaseBean) this.adapter.beans.get(Integer
              .parseInt(view.getTag().toString()));
          icon = (BookrackViewHolder) book.get("holder");
        } catch (NumberFormatException e) {
          e.printStackTrace();
          icon = null;
        }
        if ((icon != null) && (book != null)) {
          // A null "flag" means the row is not flipped, so the forward animations run; "1" means
          // flipped, so the back animations run.
          Animation rotate = book.get("flag") == null ? adapter.rotateForward
              : adapter.rotateBack;
          icon.flipButton.startAnimation(rotate);
          Animation translate = book.get("flag") == null ? adapter.translateForward
              : adapter.translateBack;
          icon.deleteButton.startAnimation(translate);
          // toggle the item's flipped state
          String str = book.get("flag") == null ? "1" : null;
          book.set("flag", str);
        }
      }
    } else if (view.getTag() != null) {
      BaseBean book;
      try {
        book = (BaseBean) this.adapter.beans.get(Integer
            .parseInt(view.getTag().toString()));
      } catch (NumberFormatException e) {
        e.printStackTrace();
        book = null;
      }
      if (book != null) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("book_id", book.getStr("book_id"));
        // Marks the detail screen as opened from the bookshelf.
        bundle.putString("from", "bookrack");
        intent.putExtras(bundle);
        this.adapter.activity.startActivity(intent);
      }
    }
  }
}
