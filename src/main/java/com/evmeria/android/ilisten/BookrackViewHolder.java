/*
 * Child views of one bookshelf row, cached on that row's bean so the click listeners can animate
 * its flip and delete buttons; position is rewritten on every bind.
 */
package com.evmeria.android.ilisten;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class BookrackViewHolder {
  ImageView coverImage;
  TextView bookNameText;
  TextView ratingCountText;
  TextView ageText;
  RatingBar ratingBar;
  ImageView deleteButton;
  ImageView flipButton;
  int position;
  boolean flipped = false;
  final BookrackAdapter adapter;

  BookrackViewHolder(BookrackAdapter adapter) {
    this.adapter = adapter;
  }
}
