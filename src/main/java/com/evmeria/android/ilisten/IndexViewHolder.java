package com.evmeria.android.ilisten;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmeria.android.common.controls.IndexView;

public final class IndexViewHolder
{
  ImageView coverView;
  TextView introView;
  TextView nameView;
  TextView rateCountView;
  TextView ageView;
  RatingBar ratingBar;
  final IndexView indexView;

  private IndexViewHolder(IndexView paramIndexView)
  {
    this.indexView = paramIndexView;
  }

  /**
   * The byte argument only sets this overload apart from the private constructor. It is ignored.
   */
  IndexViewHolder(IndexView paramIndexView, byte paramByte)
  {
    this(paramIndexView);
  }
}
