/*
 * Toggles a bookshelf row's flipped state when its flip button is clicked in edit mode, using the
 * item position in the button's tag to find the bean and the holder cached on it. The bean's
 * "flag" entry records the state: when it is null the forward animations run and it becomes "1";
 * otherwise the back animations run and it is cleared.
 */
package com.evmeria.android.ilisten;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;

import com.evmeria.android.common.bean.BaseBean;

final class FlipClickListener implements OnClickListener {
  final BookrackAdapter adapter;

  FlipClickListener(BookrackAdapter adapter) {
    this.adapter = adapter;
  }

  public final void onClick(View v) {
    if ((this.adapter.editMode)
        && (v.getTag() != null)) {
      BaseBean book = null;
      BookrackViewHolder holder;

      try {
        book = this.adapter.beans.get(Integer.parseInt(v
            .getTag().toString()));
        holder = (BookrackViewHolder) book.get("holder");
      } catch (NumberFormatException e) {
        e.printStackTrace();
        holder = null;
      }

      if ((holder != null) && (book != null)) {
        Animation rotate = book.get("flag") == null ? adapter.rotateForward
            : adapter.rotateBack;
        holder.flipButton.startAnimation(rotate);
        Animation translate = book.get("flag") == null ? adapter.translateForward
            : adapter.translateBack;
        holder.deleteButton.startAnimation(translate);
        String flag = book.get("flag") == null ? "1" : null;
        book.set("flag", flag);
      }
    }
  }
}
