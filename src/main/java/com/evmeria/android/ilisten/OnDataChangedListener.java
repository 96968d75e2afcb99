/*
 * Callback that BookrackAdapter's delete listener calls after a book is removed.
 */
package com.evmeria.android.ilisten;

public abstract interface OnDataChangedListener {
  public abstract void onDataChanged();
}
