/*
 * Holds the child views of one book row so BookAdapter can rebind a recycled row without looking
 * them up again.
 */
package com.evmeria.android.ilisten;

import android.widget.RatingBar;
import android.widget.TextView;

import com.evmeria.android.image.SmartImageView;

final class BookViewHolder {
  SmartImageView coverImage;
  TextView nameText;
  TextView ageText;
  TextView introText;
  RatingBar ratingBar;
  TextView ratingCountText;
  final BookAdapter adapter;

  BookViewHolder(BookAdapter adapter) {
    this.adapter = adapter;
  }
}
