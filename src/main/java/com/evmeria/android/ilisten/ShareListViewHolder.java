/*
 * Caches every child view of one shared-book row, including the container that carries the row's
 * bean for clicks, so ShareListAdapter can rebind a recycled row without findViewById calls.
 */
package com.evmeria.android.ilisten;

import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmeria.android.image.SmartImageView;

public final class ShareListViewHolder {
  SmartImageView headerImage;
  TextView nameText;
  TextView shareMsgText;
  TextView shareTimeText;
  SmartImageView coverImage;
  TextView bookNameText;
  RatingBar ratingBar;
  TextView ratingCountText;
  TextView ageText;
  LinearLayout container;
  final ShareListAdapter adapter;

  public ShareListViewHolder(ShareListAdapter adapter) {
    this.adapter = adapter;
  }
}
