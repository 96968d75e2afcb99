/*
 * Caches the six views of a book row, so each inflated row looks them up once and getView reuses
 * them through the view tag.
 */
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

  IndexViewHolder(IndexView indexView)
  {
    this.indexView = indexView;
  }
}
