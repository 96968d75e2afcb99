/*
 * Caches the avatar, author and comment views of one comment row for reuse.
 */
package com.evmeria.android.ilisten;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder {
  ImageView coverImage;
  TextView authorText;
  TextView commentText;
  final CommentAdapter adapter;

  CommentViewHolder(CommentAdapter adapter) {
    this.adapter = adapter;
  }
}
