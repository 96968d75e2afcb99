package com.evmeria.android.ilisten;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeria.android.common.controls.IndexView;

public final class IndexViewTouchListener
  implements View.OnTouchListener
{
  final IndexView indexView;

  public IndexViewTouchListener(IndexView indexView)
  {
    this.indexView = indexView;
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    // DOWN and MOVE use the highlight color. Any other action restores the normal color.
    // Returning false lets the view still handle the touch.
    if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE))
      ((TextView)v).setTextColor(-14518123);
    else
      ((TextView)v).setTextColor(-6710887);
    return false;
  }
}
