package com.evmeria.android.ilisten;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeria.android.common.controls.IndexView;

public final class IndexViewTouchListener
  implements View.OnTouchListener
{
  final IndexView indexView;

  public IndexViewTouchListener(IndexView paramIndexView)
  {
    this.indexView = paramIndexView;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // DOWN and MOVE use the highlight color. Any other action restores the normal color.
    // Returning false lets the view still handle the touch.
    if ((paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) || (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE))
      ((TextView)paramView).setTextColor(-14518123);
    else
      ((TextView)paramView).setTextColor(-6710887);
    return false;
  }
}
