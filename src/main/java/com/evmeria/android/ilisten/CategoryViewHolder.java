/*
 * Caches the name and count views of one category row for reuse.
 */
package com.evmeria.android.ilisten;

import android.widget.TextView;

final class CategoryViewHolder {
  TextView countText;
  TextView nameText;
  final CategoryAdapter adapter;

  CategoryViewHolder(CategoryAdapter adapter) {
    this.adapter = adapter;
  }
}
