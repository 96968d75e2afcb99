package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.ibook.DetailActivity;

/**
 * Row click: flips the row in edit mode, otherwise opens the book's details.
 */
final class ItemClickListener implements OnClickListener {
  final BookrackAdapter adapter;

  ItemClickListener(BookrackAdapter paramBookrackAdapter) {
    this.adapter = paramBookrackAdapter;
  }

  public final void onClick(View paramView) {
    if (this.adapter.editMode) {
      if (paramView.getTag() != null) {
        BaseBean localBook = null;
        BookrackViewHolder icon;
        try {
          // The tag holds the row position; a non-numeric tag skips the click.
          localBook = (BaseBean) this.adapter.beans.get(Integer
              .parseInt(paramView.getTag().toString()));
          icon = (BookrackViewHolder) localBook.get("holder");
        } catch (NumberFormatException localNumberFormatException) {
          localNumberFormatException.printStackTrace();
          icon = null;
        }
        if ((icon != null) && (localBook != null)) {
          // The "flag" key is null while the row is unflipped; both animations pick direction from
          // it.
          Animation rotate = localBook.get("flag") == null ? adapter.rotateForward
              : adapter.rotateBack;
          icon.flipButton.startAnimation(rotate);
          Animation translate = localBook.get("flag") == null ? adapter.translateForward
              : adapter.translateBack;
          icon.deleteButton.startAnimation(translate);
          // toggle the item's flipped state
          String str = localBook.get("flag") == null ? "1" : null;
          localBook.set("flag", str);
        }
      }
    } else if (paramView.getTag() != null) {
      BaseBean localBook;
      try {
        localBook = (BaseBean) this.adapter.beans.get(Integer
            .parseInt(paramView.getTag().toString()));
      } catch (NumberFormatException localNumberFormatException) {
        localNumberFormatException.printStackTrace();
        localBook = null;
      }
      if (localBook != null) {
        Intent localIntent = new Intent();
        localIntent.setClass(this.adapter.activity, DetailActivity.class);
        Bundle localBundle = new Bundle();
        localBundle.putString("book_id", localBook.getStr("book_id"));
        // Tells the detail screen it was opened from the book rack.
        localBundle.putString("from", "bookrack");
        localIntent.putExtras(localBundle);
        this.adapter.activity.startActivity(localIntent);
      }
    }
  }
}
