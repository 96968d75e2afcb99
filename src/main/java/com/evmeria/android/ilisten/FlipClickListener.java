package com.evmeria.android.ilisten;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;

import com.evmeria.android.common.bean.BaseBean;

/**
 * Flip button click; only active in edit mode, and shares its state toggle with ItemClickListener.
 */
final class FlipClickListener implements OnClickListener {
  final BookrackAdapter adapter;

  FlipClickListener(BookrackAdapter paramBookrackAdapter) {
    this.adapter = paramBookrackAdapter;
  }

  public final void onClick(View paramView) {
    if ((this.adapter.editMode)
        && (paramView.getTag() != null)) {
      BaseBean localBook = null;
      BookrackViewHolder icon;

      try {
        localBook = this.adapter.beans.get(Integer.parseInt(paramView
            .getTag().toString()));
        icon = (BookrackViewHolder) localBook.get("holder");
      } catch (NumberFormatException localNumberFormatException) {
        localNumberFormatException.printStackTrace();
        icon = null;
      }

      if ((icon != null) && (localBook != null)) {
        Animation rotate = localBook.get("flag") == null ? adapter.rotateForward
            : adapter.rotateBack;
        icon.flipButton.startAnimation(rotate);
        Animation translate = localBook.get("flag") == null ? adapter.translateForward
            : adapter.translateBack;
        icon.deleteButton.startAnimation(translate);
        // Same "flag" toggle as ItemClickListener, so both buttons stay in step.
        String str = localBook.get("flag") == null ? "1" : null;
        localBook.set("flag", str);
      }
    }
  }
}
